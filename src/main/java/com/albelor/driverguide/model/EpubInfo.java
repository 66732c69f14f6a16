package com.albelor.driverguide.model;

/**
 * @class : EpubInfo
 * @description : Get the Html link ,Index ,Title of the current Epub list
 */
public class EpubInfo {
    /**
     * Taken from the src attribute of the navPoint's content element.
     */
    private String htmlLink;
    private String title;
    /**
     * Zero-based position of the navPoint among all navPoints in document order.
     */
    private int index;
    /**
     * Taken from the navPoint's search element. Set alongside the title.
     */
    private String searchTag;

    /**
     * @return : the html link string
     * @description : Get the Html link of the Current Index
     */
    public String getHtmlLink() {
        return htmlLink;
    }

    /**
     * @param htmlLink
     * @description : Set the html link of the current Index
     */
    public void setHtmlLink(String htmlLink) {
        this.htmlLink = htmlLink;
    }

    /**
     * @return : Title String of the current Index
     * @description : Get the Title of the current Index
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title :
     * @description : Set the Title of the current Index
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return : Index of the Current Position
     * @description : Get the Index of the Current Position
     */
    public int getIndex() {
        return index;
    }

    /**
     * @param index
     * @description : Set the index of the current position
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public String getSearchTag() {
        return searchTag;
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }
}
