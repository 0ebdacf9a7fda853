package com.zenralix.awuyoupin.entries;

import com.zenralix.awuyoupin.bean.ScanResult;

/**
 * Wraps the ScanResult that scan_code.do gives for a scanned code.
 */
public class ScanResultEntity extends BaseEntity {
    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    /**
     * Null when scan_code.do sends no scanResult; check before reading the username.
     */
    private ScanResult scanResult;
}
