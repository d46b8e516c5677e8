/*
 * Turns a raw BLE advertisement into a BeaconData record. parseBeacon looks for one of three
 * four-byte signatures at offsets 2 to 5. The first signature yields full fields decoded from
 * fixed offsets past the match, the other two yield a placeholder record, and no match yields
 * null. bytesToHex supplies the hex text that is split into the dashed UUID form.
 */
package com.galdeza.shockwave.util;

import android.bluetooth.BluetoothDevice;

public class BeaconParser {

    /**
     * iBeacon数据解析
     *
     * @param scanRecord 有效数据
     */
    public static BeaconData parseBeacon(BluetoothDevice device, int rssi,byte[] scanRecord) {
        int startByte = 2;
        BeaconData beaconData = null;
        boolean patternFound = false;
        // The loop reads scanRecord[startByte] through scanRecord[startByte+3] for startByte 2 to
        // 5, so a record shorter than nine bytes can throw ArrayIndexOutOfBoundsException before
        // any match is found.
        while (startByte <= 5) {
            if (((int) scanRecord[startByte + 2] & 0xff) == 0x02 && ((int) scanRecord[startByte + 3] & 0xff) == 0x15) {
                // This is an Apple iBeacon
                patternFound = true;
                break;
            } else if (((int) scanRecord[startByte] & 0xff) == 0x2d && ((int) scanRecord[startByte + 1] & 0xff) == 0x24 && ((int) scanRecord[startByte + 2] & 0xff) == 0xbf && ((int) scanRecord[startByte + 3] & 0xff) == 0x16) {
                // Other beacon format: return default values
                beaconData=new BeaconData();
                // Placeholder records leave rssi at 0 and address and name null, unlike the full
                // record built below.
                beaconData.major=0;
                beaconData.minor=0;
                beaconData.uuid="00000000-0000-0000-0000-000000000000";
                beaconData.txPower=-55;
                return beaconData;
            } else if (((int) scanRecord[startByte] & 0xff) == 0xad && ((int) scanRecord[startByte + 1] & 0xff) == 0x77
                    && ((int) scanRecord[startByte + 2] & 0xff) == 0x00 && ((int) scanRecord[startByte + 3] & 0xff) == 0xc6) {
                // Other beacon format: return default values
                beaconData=new BeaconData();
                beaconData.major=0;
                beaconData.minor=0;
                beaconData.uuid="00000000-0000-0000-0000-000000000000";
                beaconData.txPower=-55;
                return beaconData;
            } else {
                startByte++;
            }
        }

        if (!patternFound) {
            // This is not an iBeacon
            return null;
        }
       beaconData = new BeaconData();
       // Two bytes are read big-endian: bytes 0x01 and 0x02 give 1 * 256 + 2 = 258, so major and
       // minor range from 0 to 65535.
       beaconData.major =(((int)scanRecord[startByte+20] & 0xff) * 0x100 + ((int)scanRecord[startByte+21] & 0xff));
       beaconData.minor = (((int)scanRecord[startByte+22] & 0xff) * 0x100 + ((int)scanRecord[startByte+23] & 0xff));
       // The cast has no 0xff mask, so the sign is kept: byte 0xC5 gives -59.
       beaconData.txPower = ((int)scanRecord[startByte+24]);
        beaconData.rssi=rssi;
        byte[] proximityUuidBytes = new byte[16];
        // The 16 UUID bytes start right after the four matched bytes; the full record reads up to
        // startByte+24, so the scan record must extend that far.
        System.arraycopy(scanRecord, startByte+4, proximityUuidBytes, 0, 16);
        String hexString = bytesToHex(proximityUuidBytes);
        StringBuilder sb = new StringBuilder();
        // The 32 hex characters are cut into groups of 8, 4, 4, 4 and 12 and joined with dashes.
        sb.append(hexString.substring(0, 8));
        sb.append("-");
        sb.append(hexString.substring(8, 12));
        sb.append("-");
        sb.append(hexString.substring(12, 16));
        sb.append("-");
        sb.append(hexString.substring(16, 20));
        sb.append("-");
        sb.append(hexString.substring(20, 32));
        beaconData.uuid = sb.toString();
        if(device!=null) {
            beaconData.address = device.getAddress();
            beaconData.name = device.getName();
        }

        return beaconData;
    }
    /**
     * 将字节数组数据转换成十六进制字符串
     */
    private static String bytesToHex(byte[] bytes) {
        // Returns null for a null or empty array; otherwise it writes two lowercase digits per
        // byte, prefixing a 0 for values under 16, so 0x0A gives "0a".
        StringBuilder sb = new StringBuilder("");
        String data = null;
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                String temp = Integer.toHexString(0xFF & bytes[i]);
                if (temp.length() < 2)
                    sb.append(0);
                sb.append(temp);
            }
            data = sb.toString();
        }
        return data;
    }
    public static class BeaconData{
        public String uuid;
        public int major;
        public int minor;
        public int txPower;
        public int rssi;
        public String address;
        public String name;
    }
}
