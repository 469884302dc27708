/*
 * Reads a reply with only CommonResponse's fields. Every other child is skipped.
 */
package com.jallelio.service.api.entity.ldol.live;

import com.jallelio.service.api.entity.CommonResponse;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class IdolApplyResponse extends CommonResponse {
}
