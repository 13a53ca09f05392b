/*
 * Wraps one shared Random to draw floats and ints from ranges whose end is exclusive.
 */
package com.elsanor.rr.util;

import java.util.Random;

public class RandomUtils {

    private static final Random random = new Random();

    public static float randomFloatUpTo(float range){
        return random.nextFloat() * range;
    }

    public static float randomFloatInRange(float start , float end){
        if(start == end){
            return start;
        }
        return start + random.nextFloat() * (end - start);
    }

    public static int randomIntInRange(int start , int end){
        if(start == end){
            return start;
        }
        // nextInt needs a positive bound, so end must exceed start unless the two are equal:
        // randomIntInRange(2, 5) returns 2, 3 or 4.
        return start + random.nextInt(end - start);
    }
}
