// Stands in for FaceUnity's per-licensee generated certificate class authpack. It holds no
// certificate: A() gives an empty pack, so the Faceu effects stay unauthorised, as without a licence.
package com.galdeza.rd.edit;

public class authpack {
    public static byte[] A() {
        return new byte[0];
    }
}
