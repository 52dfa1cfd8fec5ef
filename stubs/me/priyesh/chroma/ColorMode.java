// Stand-in for me.priyesh:chroma's ColorMode, which no registry here serves: only the mode the app uses.
package me.priyesh.chroma;

public enum ColorMode {
    RGB
}
