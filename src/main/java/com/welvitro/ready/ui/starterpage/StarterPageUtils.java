package com.welvitro.ready.ui.starterpage;

public class StarterPageUtils
{
	// currently returns the URL unchanged
	public String addStringAddInstanceParameters(String url)
	{
		return url;
	}
}
