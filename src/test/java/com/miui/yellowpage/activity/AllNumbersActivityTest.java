package com.miui.yellowpage.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** All numbers of a business, opened with the extras the business screen's last row carries. */
@RunWith(RobolectricTestRunner.class)
public class AllNumbersActivityTest {
    @Test
    public void listsEveryNumberUnderTheBusinessName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllNumbersActivity.class);
        intent.putStringArrayListExtra("phone_numbers", new ArrayList<>(Arrays.asList("10086", "10010")));
        intent.putStringArrayListExtra("phone_tags", new ArrayList<>(Arrays.asList("Service", "Sales")));
        intent.putExtra("yellow_page_name", "Operator");
        AllNumbersActivity activity = Robolectric.buildActivity(AllNumbersActivity.class, intent).setup().get();
        ListView list = activity.getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Operator", activity.getTitle().toString());
    }
}
