/*
 * Provides three POST endpoints under /sysmng/security/extension for user management: a free-text
 * user query, a query by creator, and a password change for the logged-in user. Both queries can
 * swap stored sex and user-level codes for display labels, using lookup maps from the same
 * service. The password change verifies the old password, enforces a lock after three failed
 * attempts, and validates the new password. It then rolls the previous password into a
 * bar-separated history before saving. Each endpoint records its outcome with addResultInfo and
 * ends by writing getResultJSONStr to the response.
 */
package com.ralmetia.security.extension.web;

import com.ralmetia.common.entity.ShiroUser;
import com.ralmetia.common.utils.CommonUtil;
import com.ralmetia.common.utils.Constants;
import com.ralmetia.common.utils.CustomBundleReader;
import com.ralmetia.common.utils.DateUtil;
import com.ralmetia.common.utils.PasswordUtil;
import com.ralmetia.common.web.BaseController;
import com.ralmetia.security.extension.dao.SimpleUser;
import com.ralmetia.security.extension.service.UserExtensionService;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 用户信息管理
 * @see: BaseController 
 */
@Controller
public class UserExtensionController extends BaseController {

	@Autowired
	private UserExtensionService userExtensionService;

	/**
	 * 查询用户
	 * 
	 * @param sesstion
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/sysmng/security/extension/queryUser", method = RequestMethod.POST)
	private void queryUser(HttpSession sesstion, HttpServletRequest request,HttpServletResponse response) {
		// Start time, used only for the elapsed milliseconds in the success log.
		long lStart = Calendar.getInstance().getTimeInMillis();

		String input = request.getParameter("query");
		String _isECIP = request.getParameter("isECIP");
		boolean isECIP = false;
		if ("true".equals(_isECIP)) {
			isECIP = true;
		}

		// Maps codes 1, 2 and 3 to labels; a code missing from the map becomes null after the
		// lookup below.
		HashMap<String, String> userLevel = userExtensionService.getCommonMultiFieldValue("userLevel", "value", "1,2,3",
				"label");
		HashMap<String, String> sex = userExtensionService.getCommonMultiFieldValue("sex", "value", "0,1", "label");
		try {
			List<SimpleUser> rs = userExtensionService.queryUser(input, isECIP);
			for (SimpleUser u : rs) {
				// 性别转为汉字显示
				u.setSex(sex.get(u.getSex()));
				// 用户级别转为汉字显示
				u.setUserLevel(userLevel.get(u.getUserLevel()));
			}
			log.info("查询用户成功，共 " + rs.size() + " 条数据，用时" + (Calendar.getInstance().getTimeInMillis() - lStart) + "ms");
			addResultInfo("success","查询用户成功",rs);
		} catch (Exception e) {
			e.printStackTrace();
			addResultInfo("failure","查询用户失败",null);
		}
		responseResult(response, getResultJSONStr());
	}
	
	/**
	 * 根据创建者查询用户
	 * @param sesstion
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/sysmng/security/extension/queryUserByCreator", method = RequestMethod.POST)
	private void queryUserByCreator(HttpSession sesstion, HttpServletRequest request,HttpServletResponse response) {
		String creatorName = request.getParameter("creatorName");
		// A missing parameter parses to false, so codes are returned unchanged unless
		// showLabel=true is sent.
		boolean showLabel = Boolean.parseBoolean(request.getParameter("showLabel"));
		try {
			List<SimpleUser> rs = userExtensionService.queryUserByCreator(creatorName);
			//性别和用户级别转为汉字显示
			if(showLabel ){
				HashMap<String, String> userLevel = userExtensionService.getCommonMultiFieldValue("userLevel", "value", "1,2,3",
						"label");
				HashMap<String, String> sex = userExtensionService.getCommonMultiFieldValue("sex", "value", "0,1", "label");
				for (SimpleUser u : rs) {
					// 性别转为汉字显示
					u.setSex(sex.get(u.getSex()));
					// 用户级别转为汉字显示
					u.setUserLevel(userLevel.get(u.getUserLevel()));
				}	
			}
			addResultInfo("success","",rs);
		} catch (Exception e) {
			e.printStackTrace();
			addResultInfo("failure","",null);
		}
		responseResult(response, getResultJSONStr());
	}
	
	
	/**
	 * 更新用户密码
	 * @param sesstion
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/sysmng/security/extension/updatePassword", method = RequestMethod.POST)
	private void updatePassword(HttpSession sesstion, HttpServletRequest request,HttpServletResponse response) {
		long start = Calendar.getInstance().getTimeInMillis();
		
		// Both values are encoded before any comparison, so they are matched against the stored
		// encoded forms.
		String sendOldPassword = CommonUtil.encodePassword(request.getParameter("sendOldPassword"));
		String password = CommonUtil.encodePassword(request.getParameter("password"));
		boolean _isFirstChange = false;
		String isFirstChange = request.getParameter("isFirstChange");
		if(StringUtils.isNotBlank(isFirstChange)){
			_isFirstChange = Boolean.parseBoolean(isFirstChange);
		}
		
		ShiroUser u = getUser();
		
		// The stored record gives the current encoded password and the bar-separated history of
		// earlier ones.
		JSONObject psd = userExtensionService.queryUserPsdAndOldPsd(u.getId());
		String oldPassword = psd.getString("password");
		String originOld = psd.getString("oldPassword");
		
		CustomBundleReader cbr = new CustomBundleReader("i18n.SecurityExtBundle", getI18NLocale());
		//查询密码修改错误的次数，达到3次视为账号锁定
		if(userExtensionService.getPsdChangeErrorTimes(u.getUserName()) >= 3){
			addResultInfo("failure",cbr.getString("user.accountlocked"),null);
			responseResult(response, getResultJSONStr());
			return;
		}
		
		// The encoded old password from the client must equal the stored current password;
		// otherwise the failure counter is incremented below.
		if (oldPassword.equals(sendOldPassword)) {
			// Rejects a new password equal to the submitted old one or to the stored current one;
			// the history string is not checked here.
			if (password.equals(sendOldPassword) || password.equals(oldPassword)) {
				addResultInfo("failure",cbr.getString("user.psdnotsame"),null);
				responseResult(response, getResultJSONStr());
				return;
			}
			try {
				// Validation uses the raw request value rather than the encoded one; any non-empty
				// message counts as a rejection.
				String ValidMsg = PasswordUtil.validatePwd(u.getUserName(),request.getParameter("password"),u.getFullName());
				if(ValidMsg != null && ValidMsg.length()>0){
					addResultInfo("failure",getI18NReader().getUpdateFailureMsg() + ValidMsg,null);
				} else {
					//将当前密码追加到历史密码中，历史中已有两个分隔符时丢弃最早的一个
					if(originOld != null && !originOld.isEmpty()){
						// With two or more separators, the oldest entry is dropped. For example,
						// history "a|b|c" with current "d" becomes "b|c|d", "a|b" becomes "a|b|d",
						// and a single "a" becomes "a|d".
						if(originOld.indexOf("|")!=originOld.lastIndexOf("|")){
							oldPassword = originOld.substring(originOld.indexOf("|")+1)+"|"+oldPassword;
						} else {
							oldPassword = originOld + "|" + oldPassword;
						}
					}
					// The rebuilt history is saved with the new password, so the replaced current
					// password joins it.
					userExtensionService.updatePassword(password,oldPassword,DateUtil.getCurrentDatetime(),u,_isFirstChange);
					//记录日志
					saveSysLog(request, true, Constants.SYSLOGSOPERATETYPE_EDIT
							, "user_psd_change", String.format(cbr.getString("user.updatepsdsuccess"),u.getFullName())
							,(int) (Calendar.getInstance().getTimeInMillis() - start));
					
					addResultInfo("success",getI18NReader().getUpdateSuccessMsg(),null);
				}
			} catch (Exception e) {
				addResultInfo("failure",getI18NReader().getUpdateFailureMsg() + e.getMessage(),null);
				e.printStackTrace();
			}
		} else {
			//记录密码修改错误次数
			int times = userExtensionService.logPsdChangeErrorTimes(u.getUserName());
			// Only the failure that brings the count to exactly 3 writes the lock log entry; later
			// refusals stop at the lock check above.
			if(times == 3){	
				//记录日志
				saveSysLog(request, true, Constants.SYSLOGSOPERATETYPE_EDIT
						, "user_psd_error_lock", String.format(cbr.getString("user.psderrorlock"),u.getFullName())
						,(int) (Calendar.getInstance().getTimeInMillis() - start));
			}

			addResultInfo("failure",cbr.getString("user.errorpsd"),null);
			responseResult(response, getResultJSONStr());
			return;
		}
		
		// Reached after success, a validation message or a caught exception; the other outcomes
		// have already responded and returned.
		responseResult(response, getResultJSONStr());
	}
}
