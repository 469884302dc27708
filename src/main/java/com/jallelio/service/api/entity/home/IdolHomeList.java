package com.jallelio.service.api.entity.home;

import com.jallelio.service.api.entity.CommonResponse;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class IdolHomeList extends CommonResponse {
}
