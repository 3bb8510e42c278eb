/*
 * Stand-in for SuperSLiM's LinearSLM (com.tonicartos.superslim): only its section id, which the
 * duplicate-photo grid gives to header rows.
 */
package com.tonicartos.superslim;

public class LinearSLM {
    public static final int ID = 1;
}
