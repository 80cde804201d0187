/*
 * Splits a progress amount into two parts that sum to it; 10 gives {6, 4}, because integer
 * division rounds the first part down.
 */
package miui.contacts;

public class ProgressUtils {
    private int timeoutMs = 3000;
    
    public static int[] splitProgress(int progress) {
        int[] progressRange = new int[2];
        progressRange[0] = (progress / 4) * 3;
        progressRange[1] = progress - progressRange[0];
        return progressRange;
    }
}
