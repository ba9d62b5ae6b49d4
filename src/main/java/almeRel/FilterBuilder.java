package almeRel;

import com.elredor.generalStore.model.IContext;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.Filter;
import org.osgi.framework.InvalidSyntaxException;

/**
 * 
 * Utility Class to build LDAP filters for OSGi Services. This is used to create filters based on Context.
 * 
 *
 */
public class FilterBuilder {

	/**
	 * Builds "(contextID=<id>)", e.g. "eea" gives "(contextID=eea)". The id is inserted as given,
	 * so it must not contain characters with meaning in LDAP filter syntax, such as parentheses or
	 * '*'.
	 */
	public String contextIdFilter(final String contextId) {
		final StringBuffer buffer = new StringBuffer();
		buffer.append('(');
		buffer.append(IContext.CONTEXTID);
		buffer.append('=');
		buffer.append(contextId);
		buffer.append(')');
		return buffer.toString();
	}
	
	/**
	 * Return a filter that matches all objects that match an object class name and the primary context.
	 * 
	 * @param <T>
	 * @param objectClassName object class to match.
	 * @return
	 */
	public <T> String objectClassFilter(final Class<T> objectClassName) {
		// E.g. for class a.B the result is "(&(objectClass=a.B)(primaryContext=true))".
		final StringBuffer buffer = new StringBuffer();
		buffer.append("(");
		buffer.append("&(");
		buffer.append(Constants.OBJECTCLASS);
		buffer.append("=");
		buffer.append(objectClassName.getName());
		buffer.append(")");
		buffer.append(IContext.PRIMARYCONTEXT_TRUE);
		buffer.append(')');
		return buffer.toString();
	}

	/**
	 * Return a filter that matches all objects that match an object class name and all the defined contexts.
	 * 
	 * @param <T>
	 * @param objectClassName object class to match.
	 * @param contexts the contexts to match.
	 * @return the filter
	 */
	public <T> String objectClassAndContextsFilter(final Class<T> objectClassName, final String[] contexts) {
		// Context ids are ORed, e.g. {"eea","admin"} gives
		// "(&(objectClass=a.B)(|(contextID=eea)(contextID=admin)))". An empty array leaves an
		// empty "(|)" group.
		final StringBuffer buffer = new StringBuffer();
		buffer.append("(");
		buffer.append("&(");
		buffer.append(Constants.OBJECTCLASS);
		buffer.append("=");
		buffer.append(objectClassName.getName());
		buffer.append(")");
		buffer.append("(|");
		for (final String context : contexts) {
			buffer.append('(');
			buffer.append(IContext.CONTEXTID);
			buffer.append('=');
			buffer.append(context);
			buffer.append(')');
		}
		buffer.append(')');
		buffer.append(')');
		return buffer.toString();
	}

	/**
	 * Return a filter that matches all objects that match an object class name and all the defined contexts.
	 * 
	 * @param <T>
	 * @param context
	 * @param objectClassName object class to match.
	 * @param contexts the contexts to match.
	 * @return the filter
	 * @throws InvalidSyntaxException If the created Syntax is not valid
	 */
	public <T> Filter createScopedFilter(final BundleContext context, final Class<T> objectClassName,
			final String[] contexts) throws InvalidSyntaxException {
		// The string is parsed only here, so malformed text surfaces as InvalidSyntaxException at
		// this point.
		return context.createFilter(this.objectClassAndContextsFilter(objectClassName, contexts));
	}
}
