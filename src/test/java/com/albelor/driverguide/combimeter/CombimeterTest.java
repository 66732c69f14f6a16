/*
 * Checks that each of Combimeter's seven colour getters reports an rpm range through a
 * CombimeterStatus callback. A Recorder captures the callbacks, and ColourRange method references
 * let one loop drive every getter alike. A rising pair such as 3 and 6 must arrive once, as the
 * inclusive list 3, 4, 5, 6, with no error. An equal or a reversed pair must give only error code
 * 1 and no range.
 */
package com.albelor.driverguide.combimeter;

import static org.junit.Assert.assertEquals;

import com.albelor.driverguide.callback.CombimeterStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class CombimeterTest {

    /**
     * Lets the seven getters, which share one signature, sit in one list as method references.
     */
    private interface ColourRange {
        void get(Combimeter combimeter, int rpmMin, int rpmMax, CombimeterStatus status);
    }

    private static final class Recorder implements CombimeterStatus {
        final List<List<Integer>> ranges = new ArrayList<>();
        final List<Integer> errors = new ArrayList<>();

        @Override
        public void onComplete(ArrayList<Integer> integerArrayList) {
            // Copied, so later changes to the caller's list cannot alter what was recorded.
            ranges.add(new ArrayList<>(integerArrayList));
        }

        @Override
        public void error(int errorCode) {
            errors.add(errorCode);
        }
    }

    @Test
    public void eachColourGivesTheInclusiveRangeOnceOrErrorOne() {
        List<ColourRange> colours = Arrays.asList(Combimeter::getRedArray, Combimeter::getGreenArray,
                Combimeter::getGreyArray, Combimeter::getYellowArray, Combimeter::getBlueArray,
                Combimeter::getCyanArray, Combimeter::getOrangeArray);
        for (ColourRange colour : colours) {
            Recorder range = new Recorder();
            // A fresh Combimeter for each call, so state left by an earlier call cannot affect the
            // next one.
            colour.get(new Combimeter(), 3, 6, range);
            assertEquals(Collections.singletonList(Arrays.asList(3, 4, 5, 6)), range.ranges);
            assertEquals(Collections.emptyList(), range.errors);

            Recorder equal = new Recorder();
            colour.get(new Combimeter(), 5, 5, equal);
            Recorder reversed = new Recorder();
            colour.get(new Combimeter(), 6, 3, reversed);
            for (Recorder bad : Arrays.asList(equal, reversed)) {
                assertEquals(Collections.emptyList(), bad.ranges);
                assertEquals(Collections.singletonList(1), bad.errors);
            }
        }
    }
}
