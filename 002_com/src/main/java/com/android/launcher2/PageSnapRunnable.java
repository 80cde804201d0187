package com.android.launcher2;

public class PageSnapRunnable
        implements Runnable
{

    private int direction;
    final Workspace workspace;

    PageSnapRunnable(Workspace workspace1)
    {
        workspace = workspace1;
    }

    public void run()
    {
        // 0 scrolls left and any other value scrolls right; scrollState then resets to 0.
        if(direction == 0){
            workspace.scrollLeft();
        }else{
            workspace.scrollRight();
        }
        workspace.scrollState = 0;
    }

    public void setDirection(int i) {
        direction = i;
    }
}
