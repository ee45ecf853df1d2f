/*
 * Handles POST requests to /configurateExtension/getSysArguments and returns system arguments
 * grouped by type as JSON. An optional comma-separated type parameter chooses the types; if it is
 * missing or blank, the fixed default list is used. The service's map is stored through the
 * inherited addResultInfo, and a service failure stores the failure message instead. The inherited
 * result JSON is written to the response in both cases.
 */
package com.ralmetia.security.extension.web;

import com.ralmetia.common.service.ServiceException;
import com.ralmetia.common.web.BaseController;
import com.ralmetia.security.extension.service.ConfigurationExtensionService;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 系统参数配置
 * @see: BaseController 
 */
@Controller
@RequestMapping(value = "/configurateExtension")
public class ConfigurationExtensionController extends BaseController{
	@Autowired
	private ConfigurationExtensionService configurationExtensionService;
	
	/**
	 * Default types queried when the request names none.
	 */
	private final static String[] TYPES = {"startup","security"};

	/**
	 * 获取系统参数，未指定类型时取默认类型
	 * @param sesstion
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "getSysArguments", method = RequestMethod.POST)
	public void getSysArguments(HttpSession sesstion, HttpServletRequest request,HttpServletResponse response) {
		String type = request.getParameter("type");
		try {
			@SuppressWarnings("rawtypes")
			Map args = null;
			if (StringUtils.isNotBlank(type)) {
				// For example, type="startup,security" becomes a two-element array; split does not
				// trim spaces around entries.
				args = configurationExtensionService.getSysArguments(type.split(","));
			} else {
				args = configurationExtensionService.getSysArguments(TYPES);
			}
			addResultInfo("success",getI18NReader().getQuerySuccessMsg(), args);
		} catch (ServiceException e) {
			addResultInfo("failure",getI18NReader().getQueryFailureMsg() + e.getMessage(),null);
			e.printStackTrace();
		}
		// Runs after both branches, so the response always carries one result.
		responseResult(response, getResultJSONStr());
	}
}
