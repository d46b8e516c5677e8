// Stand-in for Kingsoft KS3's com.ksyun.ks3.model.Owner (KS3 upload client replacement, see services.Ks3Client).
package com.ksyun.ks3.model;

public class Owner {
    private String id, displayName;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }
}
