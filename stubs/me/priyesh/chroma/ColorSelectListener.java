// Stand-in for me.priyesh:chroma's ColorSelectListener, which no registry here serves.
package me.priyesh.chroma;

public interface ColorSelectListener {
    void onColorSelected(int color);
}
