// Stand-in for Kingsoft KS3's com.ksyun.ks3.services.Ks3ClientConfiguration (KS3 upload client replacement, see Ks3Client).
package com.ksyun.ks3.services;

public class Ks3ClientConfiguration {
    public static Ks3ClientConfiguration getDefaultConfiguration() { return new Ks3ClientConfiguration(); }
}
