/*
 * Drives ParamEncryptTag the way a JSP page would. Each run starts the tag, nests Spring ParamTags
 * that hand their name/value pairs to it as parent, and ends the tag. The test then checks that
 * the token, stored in the page attribute named by var or written to the response, decrypts to the
 * params in nesting order. One page context and response are shared by every run within a test.
 */
package com.gallaria.ariel.tags;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;
import org.springframework.web.servlet.tags.ParamTag;

public class ParamEncryptTagTest {

    private final MockServletContext servletContext = new MockServletContext();
    private final MockPageContext pageContext = new MockPageContext(servletContext);

    /**
     * Puts a refreshed, empty web application context into the servlet context as the root
     * context, for tags that look one up there.
     */
    public ParamEncryptTagTest() {
        StaticWebApplicationContext wac = new StaticWebApplicationContext();
        wac.refresh();
        servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, wac);
    }

    /**
     * Returns the response's whole content so far, which builds up across runs because the page
     * context is shared.
     */
    private String run(String var, String... names) throws Exception {
        ParamEncryptTag tag = new ParamEncryptTag();
        tag.setPageContext(pageContext);
        tag.setKey("secret");
        tag.setVar(var);
        tag.doStartTag();
        for (String name : names) {
            ParamTag param = new ParamTag();
            param.setPageContext(pageContext);
            param.setParent(tag);
            param.setName(name);
            param.setValue(name + " value");
            // ParamTag's doEndTag passes the param to its parent tag, so the call order sets the
            // order of the map.
            param.doEndTag();
        }
        tag.doEndTag();
        // Flushes the page writer so buffered tag output reaches the mock response before it is
        // read.
        pageContext.getOut().flush();
        return ((MockHttpServletResponse) pageContext.getResponse()).getContentAsString();
    }

    @Test
    public void varHoldsTheEncryptedParamsInOrder() throws Exception {
        // With var set, nothing is written and the token is stored under "q".
        assertEquals("", run("q", "id", "name"));
        String token = (String) pageContext.getAttribute("q");
        assertEquals("{id=id value, name=name value}", DataConversion.decrypt("secret", token).toString());
    }

    @Test
    public void withoutVarTheTokenIsWritten() throws Exception {
        // No params and no var write an empty token, so the second run's output holds only its own
        // token. The names are given reversed ("name", then "id") to show the order follows
        // nesting, not sorting.
        assertEquals("", run(null));
        String token = run(null, "name", "id");
        assertEquals("{name=name value, id=id value}", DataConversion.decrypt("secret", token).toString());
    }
}
