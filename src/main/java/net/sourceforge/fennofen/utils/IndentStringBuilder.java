package net.sourceforge.fennofen.utils;

/**
 * StringBuilder for indented XML: a tab per depth level before a string, "\n" between lines.
 */
public class IndentStringBuilder {

    private StringBuilder sb = new StringBuilder();

    public IndentStringBuilder append(String str) {
        sb.append(str);
        return this;
    }

    public IndentStringBuilder append(String str, int depth) {
        for (int i = 0; i < depth; i++) {
            sb.append("\t");
        }
        return append(str);
    }

    public IndentStringBuilder nextLine() {
        return append("\n");
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
