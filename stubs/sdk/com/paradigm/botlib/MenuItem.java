package com.paradigm.botlib;

/**
 * Stand-in for the Paradigm bot SDK (not served by any registry here): a suggested question, named
 * only as a type by the app.
 */
public class MenuItem {
}
