/*
 * Holds a version string, an update URL and update text as Strings with plain accessors, and does
 * not compare versions itself. Callers must parse the version, since as text "1.10" sorts before
 * "1.9".
 */
package com.jallelio.entity;

public class VersionBean extends BaseBean {
	private String version_a;
	private String updateurl_a;
	private String update_text_a;

	public String getVersion_a() {
		return version_a;
	}

	public void setVersion_a(String version_a) {
		this.version_a = version_a;
	}

	public String getUpdateurl_a() {
		return updateurl_a;
	}

	public void setUpdateurl_a(String updateurl_a) {
		this.updateurl_a = updateurl_a;
	}

	public String getUpdate_text_a() {
		return update_text_a;
	}

	public void setUpdate_text_a(String update_text_a) {
		this.update_text_a = update_text_a;
	}
	
	
}
