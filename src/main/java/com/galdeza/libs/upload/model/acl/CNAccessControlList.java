/*
 * Access control list that keeps its CNGrant entries in a HashSet, so adding the same grantee and
 * permission pair twice stores it only once.
 */
package com.galdeza.libs.upload.model.acl;

import java.util.HashSet;

public class CNAccessControlList{

    private HashSet<CNGrant> grants = new HashSet<CNGrant>();

    public HashSet<CNGrant> getGrants(){
        return grants;
    }

    /**
     * The set is stored by reference, so later addGrant calls also change the set the caller
     * passed in.
     */
    public void setGrants(HashSet<CNGrant> grants){
        this.grants = grants;
    }

    public void addGrant(CNGrant grant){
        this.grants.add(grant);
    }

    public void addGrant(CNGrantee grantee, CNPermission permission){
        CNGrant grant = new CNGrant();
        grant.setGrantee(grantee);
        grant.setPermission(permission);
        addGrant(grant);
    }

    @Override
    public String toString(){
        return this.grants.toString();
    }
}
