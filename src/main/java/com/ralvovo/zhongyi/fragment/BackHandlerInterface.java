package com.ralvovo.zhongyi.fragment;

/** A host activity that forwards back presses to the fragment that is showing. */
public interface BackHandlerInterface {
	void setCurrentFragment(BaseFragment fragment);
}
