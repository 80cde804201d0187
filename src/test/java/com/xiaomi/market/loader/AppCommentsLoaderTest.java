package com.xiaomi.market.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.market.model.Comment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The comment pages of an app's detail screen, as its SubjectLoader reads them from the server's replies. */
@RunWith(RobolectricTestRunner.class)
public class AppCommentsLoaderTest {
    private static JSONObject page(String... ids) throws Exception {
        JSONArray comments = new JSONArray();
        for (String id : ids) {
            comments.put(new JSONObject().put("commentId", id).put("productId", "1001").put("userId", "7")
                    .put("nickname", "reader").put("pointValue", 4).put("commentValue", "fine " + id)
                    .put("versionName", "1.0").put("updateTime", 1000L));
        }
        return new JSONObject().put("commentCount", 3).put("score", 4.5).put("point5Count", 2)
                .put("comments", comments);
    }

    private static String ids(CommentResult result) {
        StringBuilder sb = new StringBuilder();
        for (Comment c : result.comments) {
            sb.append(c.mId);
        }
        return sb.toString();
    }

    @Test
    public void laterPagesAreAppendedAndAnEmptyPageEndsTheList() throws Exception {
        SubjectLoader loader = new SubjectLoader(RuntimeEnvironment.getApplication());
        loader.setAppId("1001");

        AppCommentsLoader first = new AppCommentsLoader(loader);
        CommentResult shown = first.mergeResults(null, first.parseResponse(page("a", "b")));
        assertEquals("ab", ids(shown));
        assertEquals(2, shown.pointCounts[4]);
        assertEquals("fine a", shown.comments.get(0).mContent);
        assertTrue(loader.hasMore);

        loader.loadNextPage();
        AppCommentsLoader second = new AppCommentsLoader(loader);
        shown = second.mergeResults(shown, second.parseResponse(page("c")));
        assertEquals("abc", ids(shown));

        loader.loadNextPage();
        AppCommentsLoader third = new AppCommentsLoader(loader);
        // nothing new: no result to deliver, and no more pages to ask for
        assertNull(third.mergeResults(shown, third.parseResponse(page())));
        assertFalse(loader.hasMore);
        assertEquals(2, loader.getPage());
    }

    @Test
    public void aReplyWithoutCommentsGivesNoResult() throws Exception {
        SubjectLoader loader = new SubjectLoader(RuntimeEnvironment.getApplication());
        AppCommentsLoader task = new AppCommentsLoader(loader);
        assertNull(task.parseResponse(new JSONObject().put("commentCount", 3)));
        assertNull(task.parseResponse(null));
    }
}
