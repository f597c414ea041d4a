// Stands in for the colour-picker library's wheel type; this picker draws one kind of wheel.
package com.a.a.c_2;

public enum a {
    FLOWER
}
