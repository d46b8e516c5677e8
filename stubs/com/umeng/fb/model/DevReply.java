// Stand-in for Umeng feedback's com.umeng.fb.model.DevReply: a reply from the developer.
package com.umeng.fb.model;

public class DevReply extends Reply {
    DevReply(String content, long createdAt) { super(content, createdAt, true); }
}
