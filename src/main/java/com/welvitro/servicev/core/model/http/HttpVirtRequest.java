package com.welvitro.servicev.core.model.http;

import com.welvitro.servicev.core.model.VirtRequest;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet request together with the response that the virt writes its answer to.
 */
public interface HttpVirtRequest extends VirtRequest {

    HttpServletRequest getHttpServletRequest();

    HttpServletResponse getHttpServletResponse();
}
