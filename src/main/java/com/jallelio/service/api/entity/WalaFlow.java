/*
 * Maps an element whose optional flowName child is copied into a single string field, which is
 * left null when absent.
 */
package com.jallelio.service.api.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class WalaFlow {
	@Element(required = false)
	String  flowName;

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}
  
	
	
}
