/*
 * Pairs a grantee with a permission and gives the pair value equality over both fields, so grants
 * can be deduplicated in hash-based collections such as the set in CNAccessControlList.
 */
package com.galdeza.libs.upload.model.acl;

public class CNGrant{
    private CNGrantee grantee;
    private CNPermission permission;

    public CNGrant(){}

    public CNGrant(CNGrantee grantee, CNPermission permission){
        this.grantee = grantee;
        this.permission = permission;
    }


    public CNGrantee getGrantee(){
        return grantee;
    }

    public void setGrantee(CNGrantee grantee){
        this.grantee = grantee;
    }

    public CNPermission getPermission(){
        return permission;
    }

    public void setPermission(CNPermission permission){
        this.permission = permission;
    }

    @Override
    public int hashCode(){
        final int prime = 31;
        // Standard combination using the multiplier 31, where a null field contributes 0; with
        // both fields null the result is 31 * (31 + 0) + 0 = 961.
        int result = 31 + (grantee == null? 0: grantee.hashCode());
        return prime * result + (permission == null ? 0 : permission.hashCode());
    }

    @Override
    public boolean equals(Object obj){
        if(this == obj)
            return true;
        if(obj == null || getClass() != obj.getClass())
            return false;
        CNGrant other = (CNGrant) obj;
        // Grantees are compared with equals and tolerate null on either side, while permissions
        // are compared by reference with ==; both fields also feed hashCode.
        return (this.grantee == null ? other.grantee == null : this.grantee.equals(other.grantee))
                && this.permission == other.permission;
    }

    @Override
    public String toString(){
        return "Grant [grantee=" + grantee + ", permission=" + permission + "]";
    }

}
