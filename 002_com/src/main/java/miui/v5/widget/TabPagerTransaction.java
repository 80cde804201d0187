package miui.v5.widget;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import miui.v5.view.ViewPager;

/**
 * Queues tab and page changes of a TabViewPagerController and applies them together on commit,
 * in the order they were queued, in one fragment transaction.
 */
class TabPagerTransaction implements TabFragmentTransaction {
    private final TabViewPagerController controller;
    private final List<TabRemover> actions = new ArrayList<TabRemover>();

    TabPagerTransaction(TabViewPagerController controller) {
        this.controller = controller;
    }

    @Override
    public TabFragmentTransaction add(ActionBar.Tab tab, Fragment fragment) {
        return add(tab, fragment, null);
    }

    @Override
    public TabFragmentTransaction add(final ActionBar.Tab tab, final Fragment fragment, final String tag) {
        actions.add(new TabRemover() {
            @Override
            public boolean removeTab(TabContainerLayout tabLayout, ViewPager pager, TabFragmentAdapter adapter,
                    FragmentTransaction ft, FragmentManager fragmentManager) {
                if (tag != null) {
                    tab.setTag(tag);
                }
                tabLayout.addTab(tab, false);
                // The pager's adapter adds the page's fragment when it shows it.
                adapter.addFragment(fragment);
                return true;
            }
        });
        return this;
    }

    @Override
    public TabFragmentTransaction remove(ActionBar.Tab tab) {
        actions.add(new RemoveTabAction(tab));
        return this;
    }

    @Override
    public boolean commit() {
        FragmentTransaction ft = controller.beginTransaction();
        boolean applied = true;
        for (TabRemover action : actions) {
            applied &= action.removeTab(controller.tabLayout, controller.viewPager, controller.adapter, ft,
                    controller.adapter.getFragmentManager());
        }
        actions.clear();
        ft.commit();
        controller.adapter.notifyDataSetChanged();
        return applied;
    }
}
