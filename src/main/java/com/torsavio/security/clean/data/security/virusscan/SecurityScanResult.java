package com.torsavio.security.clean.data.security.virusscan;

import com.torsavio.security.clean.data.db.model.security.AppScanInfo;

import java.util.ArrayList;
import java.util.List;

/** The stored scan result: the infected apps found so far (VirusScanUtil loads and saves it). */
public class SecurityScanResult {

    public List<AppScanInfo> virusApps = new ArrayList<>();
}
