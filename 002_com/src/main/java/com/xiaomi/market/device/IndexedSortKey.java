/*
 * Builds a sort key from the token list that MmsUploader.getInstance().get(name) returns, and
 * falls back to the name itself through DefaultSortKey when the list is null or empty. Tokens are
 * joined with single spaces. A type 2 token contributes its target, with three spaces after the
 * first character, followed by its source; any other token contributes only its source. A type 2
 * token with target "ab" and source "x" gives "a   b x".
 */
package com.xiaomi.market.device;

import java.util.ArrayList;
import java.util.Iterator;

class IndexedSortKey extends DefaultSortKey {
    IndexedSortKey(OnlineDataLoadTask task) {
        super(task);
    }

    @Override
    public String getSortKey(String name) {
        ArrayList<Token> tokens = MmsUploader.getInstance().get(name);
        if ((tokens != null) && (tokens.size() > 0)) {
            StringBuilder builder = new StringBuilder();
            Iterator<Token> iterator = tokens.iterator();
            while (true) {
                if (!iterator.hasNext())
                    return builder.toString();
                Token token = iterator.next();
                // type 2 tokens put their target first, split after its first letter, then the source
                if (2 == token.type) {
                    if (builder.length() > 0)
                        builder.append(' ');
                    // charAt(0) requires a non-empty target on every type 2 token.
                    builder.append(token.target.charAt(0));
                    builder.append("   ");
                    if (token.target.length() > 1)
                        builder.append(token.target.substring(1));
                    builder.append(' ');
                    builder.append(token.source);
                    continue;
                }
                if (builder.length() > 0)
                    builder.append(' ');
                builder.append(token.source);
            }
        }
        String key = super.getSortKey(name);
        return key;
    }
}
