// Stands in for the colour-picker library's listener for a tapped colour.
package com.a.a;

public interface d {
    void a(int selectedColor);
}
