/*
 * Maps an extra element that holds any mix of advisor and news children. The two inline lists
 * split them by element name, each keeping document order. A list stays empty when none of its
 * elements appear.
 */
package com.jallelio.service.api.entity.home;

import com.jallelio.service.api.entity.advisor.Advisor;
import com.jallelio.service.api.entity.news.News;
import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "extra", strict = false)
public class Extra {
	@ElementList(inline = true, required = false)
	private List<Advisor> advisor = new ArrayList<Advisor>();
	@ElementList(inline = true, required = false)
	private List<News> news = new ArrayList<News>();

	public List<Advisor> getAdvisor() {
		return advisor;
	}

	public List<News> getNews() {
		return news;
	}
}
