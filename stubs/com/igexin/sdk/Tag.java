// Stand-in for Getui push's com.igexin.sdk.Tag: a tag name set on the client.
package com.igexin.sdk;

public class Tag {
    private String name;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }
}
