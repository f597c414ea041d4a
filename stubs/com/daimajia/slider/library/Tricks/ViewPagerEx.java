// Stands in for the slider library's pager; only its page listener interface is used.
package com.daimajia.slider.library.Tricks;

public class ViewPagerEx {

    public interface f {
        void a(int position, float positionOffset, int positionOffsetPixels);

        void a(int position);

        void b(int state);
    }
}
