/*
 * A ResourceTarget that also carries the preview position it loads for; clone copies that position
 * through the copy constructor.
 */
package miui.mihome.resourcebrowser.util;

public class ResourceImageJob extends ResourceTarget {

    public int position;

    public ResourceImageJob(int pos, String local, String online) {
        super(local, online);
        position = pos;
    }

    public ResourceImageJob(ResourceImageJob config) {
        super(config);
        position = config.position;
    }

    @Override
    public ResourceImageJob clone() {
        return new ResourceImageJob(this);
    }
}
