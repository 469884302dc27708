/*
 * Turns a comment-list reply into DynamicComment objects and a total. Nothing is read unless
 * parseTagCode returns 0, and the code is returned either way.
 */
package com.galmeto.meshow.net.parser;

import com.galmeto.meshow.model.DynamicComment;
import com.galmeto.meshow.parser.BaseParser;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A dynamic's comments: comments (DynamicComment of "commentList", id = the commenter) and their total, "commentCount".
 */
public class CommentListParser extends BaseParser {
    public ArrayList comments = new ArrayList();
    public int total;

    @Override
    public int parse(String jsonStr) {
        int rc = parseTagCode(jsonStr);
        if (rc == 0) {
            for (Object row : getObjects("commentList")) {
                JSONObject item = (JSONObject) row;
                DynamicComment comment = new DynamicComment();
                // The comment's id is the commenter's userId, not an id of the comment itself;
                // absent ints read as 0.
                comment.id = item.optInt("userId");
                comment.nickname = item.optString("nickname");
                comment.gender = item.optInt("gender");
                // Null rather than an empty string when the reply has no avatar key; nickname and
                // content fall back to "".
                comment.avatarUrl = item.optString("portrait_path_128", null);
                comment.content = item.optString("content");
                comment.level = item.optInt("richLevel");
                comments.add(comment);
            }
            total = getInt("commentCount");
        }
        return rc;
    }
}
