/*
 * Builds a string of len random decimal digits, each from nextInt(10); a zero or negative len
 * returns an empty string.
 */
package br.com.zalvelio.common.random;

import java.util.Date;
import java.util.Random;

public class RandomHelper{

    /**
     * @param len é•¿åº¦
     * @return å€?
     */
    public static String getIntegerRandom(int len){
        // Seeded with the clock in milliseconds, so two calls in the same millisecond return the
        // same digits.
        Random random = new Random(new Date().getTime());
        String retorno = "";
        for(int i=0; i<len; i++){
            retorno += String.valueOf(random.nextInt(10));
        }
        return retorno;
    }
    
}
