/*
 * Provides the static main method that the JVM can start this program from.
 */
package com.torrania.root;

public class Root {

    public static void main(String[] args) {
    }


}
