/*
 * JSP tag that gathers nested Spring param tags and outputs them as one encrypted token.
 * doStartTagInternal resets the parameter list, and nested param tags call addParam while the body
 * runs. doEndTag then packs the list into an ordered map and encrypts it with the key attribute
 * through DataConversion. It prints the token, or stores it in page scope under var.
 */
package com.gallaria.ariel.tags;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.springframework.util.CollectionUtils;
import org.springframework.web.servlet.tags.HtmlEscapingAwareTag;
import org.springframework.web.servlet.tags.Param;
import org.springframework.web.servlet.tags.ParamAware;

public class ParamEncryptTag extends HtmlEscapingAwareTag implements ParamAware {
    
    
    private String key;
    private String var;
    private List<Param> params;
    private int scope = PageContext.PAGE_SCOPE;
    
    
    public void setKey(String key) {
        this.key = key;
    }
    
    public void setVar(String var) {
        this.var = var;
    }
    
    @Override
    public void addParam(Param param) {
        params.add(param);
    }
    
    @Override
    public int doStartTagInternal() throws Exception {
        // Each tag start gets a new list, so parameters from an earlier use of a reused tag
        // instance don't carry over. addParam depends on this list already existing.
        this.params = new LinkedList<Param>();
        return EVAL_BODY_INCLUDE;
    }
    
    @Override
    public int doEndTag() throws JspException {
        String crptParams = createQuery(this.params);
        
        if (this.var == null) {
            
            try {
                pageContext.getOut().print(crptParams);
            } catch (IOException ex) {
                throw new JspException(ex);
            }
        } else {
            pageContext.setAttribute(var, crptParams, scope);
        }
        
        return EVAL_PAGE;
    }
    
    protected String createQuery(List<Param> params) throws JspException {
        Map<String, String> paramMap = new LinkedHashMap<>();
        String result = "";
        if (!CollectionUtils.isEmpty(params)) {
            // Parameters keep their order from the body. If a name repeats, it keeps its first
            // position but takes the last value. With no params, the empty map still goes to
            // encryption, which returns an empty string.
            params.stream().forEach(param -> paramMap.put(param.getName(), param.getValue()));
        }
        try {
            result = DataConversion.encrypt(key, paramMap);
        } catch (Exception e) {
            throw new JspException(e);
        }
        
        return result;
    }
    
}
