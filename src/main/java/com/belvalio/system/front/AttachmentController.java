/*
 * Checks a proposed image size against the current site's upload limit and stores URL-encoded
 * Base64 image content as a PNG through StorageUtils, returning the stored URL. Both endpoints
 * read the uploadimage settings for the site from SiteUtils through getConfig. The upload path
 * comes from rendering the configured pathFormat as a Freemarker template over a map of today's
 * date, a timestamp and a generated key.
 */
package com.belvalio.system.front;

import com.belvalio.common.entity.AjaxResult;
import com.belvalio.common.persistence.incrementer.IdGen;
import com.belvalio.common.utils.DateUtil3;
import com.belvalio.common.utils.FreemarkerUtils;
import com.belvalio.common.utils.Maps;
import com.belvalio.common.utils.RegexpUtil;
import com.belvalio.common.utils.SiteUtils;
import com.belvalio.common.utils.StorageUtils;
import com.belvalio.common.utils.StringUtil3;
import com.belvalio.common.web.UploadConfig;
import com.belvalio.system.entity.Site;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller("frontAttachmentController")
@RequestMapping("${frontPath}/member/attachment")
public class AttachmentController {

	protected UploadConfig config = UploadConfig.getInstance();
	
	@ResponseBody
	@RequestMapping("/check")
	public AjaxResult check(String size) {
		if(StringUtil3.isBlank(size)) return AjaxResult.error("错误");
		if(!RegexpUtil.isNumber(size)) return AjaxResult.error("错误");
		Map<String, Object> conf = this.getConfig(UploadConfig.Action.uploadimage);
		int maxSize = (int) conf.get("maxSize");
		long length = Long.parseLong(size);
		if(length > maxSize) return AjaxResult.error("超出图片最大限制");
		return AjaxResult.success();
	}

    /**
     * Stores a URL-encoded Base64 image as a PNG file.
     */
    @ResponseBody
    @RequestMapping("/image/upload")
    public AjaxResult image_upload(String content) {
    	if(StringUtil3.isBlank(content)) return AjaxResult.error("请选择图片");
    	String _content = null;
    	try {
    		// Content is URL-decoded first, so percent-escapes such as %2B become the '+'
    		// characters that Base64 decoding needs.
    		_content = StringUtil3.isNotBlank(content) ? URLDecoder.decode(content, "UTF-8") : null;
    	} catch (UnsupportedEncodingException e) {}
    	Map<String, Object> conf = this.getConfig(UploadConfig.Action.uploadimage);
    	String _filePath = (String)conf.get("pathFormat");
    	// The ".png" suffix is passed in, and the template also gets type "png", so the name is
    	// PNG-styled whatever the decoded bytes actually are.
    	String filePath = pathFormat(_filePath, ".png");
    	byte[] data = Base64.decodeBase64(_content);
    	String url = StorageUtils.upload(data, null, filePath);
    	return AjaxResult.success(url);
    }
    
    private Map<String,Object> getConfig(UploadConfig.Action type){
	    Site site = SiteUtils.getSite();
		return config.getConfig(site, type);
	}
    
    /**
     * Fills the template variables suffix, type, data, datatime and rand. For example, a
     * pathFormat of "/img/${data}/${rand}${suffix}" would render as a folder for today's date,
     * then a generated key, then ".png".
     */
    public String pathFormat(String pathFormat, String suffix){
		Map<String, Object> root = getRootMap();
		root.put("suffix", suffix);
		root.put("type", "png");
		return FreemarkerUtils.processNoTemplate(pathFormat, root);
	} 

	private Map<String, Object> getRootMap(){
		Map<String, Object> root = Maps.newHashMap();
		root.put("data", DateUtil3.getTodayStr("yyyy-MM-dd"));
		root.put("datatime", DateUtil3.getTodayStr("yyyyMMddHHmmss"));
		root.put("rand", IdGen.stringKey());
		return root;
	}
}
