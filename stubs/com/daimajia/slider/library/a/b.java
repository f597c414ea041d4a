// Stands in for the slider library's description animation; this slider switches slides without one.
package com.daimajia.slider.library.a;

public class b {
}
