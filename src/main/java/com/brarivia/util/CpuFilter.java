/*
 * Accepts a file only when its whole name is cpu followed by digits: cpu0 and cpu12 pass, cpufreq
 * fails.
 */
package com.brarivia.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/** 只接受 cpu0、cpu1 …… 这样的 CPU 设备目录 */
class CpuFilter implements FileFilter {

	@Override
	public boolean accept(File pathname) {
		return Pattern.matches("cpu[0-9]+", pathname.getName());
	}
}
