/*
 * Declares an empty package-private class with no members.
 */
package com.priladex.java.commonutil.widgets;

class Widgets {
}
