package com.elredor.generalStore.model;

import vellavex.utilities.Pair;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * Extended interface of {@link IModelBridge}. It encapsulates operation which never should be executed on the internal data model. Internal data model correctness
 * can not be assured so all operations here derived meta model information and encapsulate the usage of this knowledge
 *
 *
 */
public interface IMetaModelInfo
{
    /**
     * Don't modify the resulting list.
     *
     * @param superNamespace TODO: describe the layout once, see also getSuperClasses.
     * @param superClassName
     * @return
     */
    public abstract List<Pair<String, String>> getSubClasses( String superNamespace, String superClassName );

    /**
     * Don't modify the resulting list.
     * @param subNamespace TODO: unclear semantic. Supposedly the package name, which could be 'null' for in-scope classes.
     * @param subClassName e.g. 'EReference'
     * @return list of the super-classes as Pairs of package names (e.g. 'Ecore') and class names (e.g. 'ETypedElement').
     */
    public abstract List<Pair<String, String>> getSuperClasses( String subNamespace, String subClassName );

    /**
     * Returns all meta classes, that are in the current metamodel and loaded into the registry.
     *
     * @return set of canonical names in the metamodel.
     */
    public abstract Set<String> getAllMetaClasses();

    /**
     * Tests whether the class given by subNamespace and subClassName derives from the class given
     * by superNamespace and superClassName. Each class is passed as a namespace and a class name,
     * the same two parts that make up the Pairs returned by getSuperClasses and getSubClasses.
     */
    public boolean isSubclassOf( final String subNamespace, final String subClassName,
        final String superNamespace, final String superClassName );

    /**
     * Gives list of all classes of a metamodel and their direct subclasses.
     * The map contains an entry for every class in case that metaClassName has no subclasses. This entrys value is an
     * empty listm but the entry exist.
     *
     * @return A map with its keys representing metaClassNames and its value representing lists of classNames for all
     * subclasses of the meta class. Attention: Reference id containing package prefix like "Ecore?ENamedElement"<br name = "packageExample">
     */
    public abstract Map<String, List<String>> getDirectSubClasses();

    /**
     * Gets the opposite name of reference_name. Example: model <--> elements
     * returns null, if the opposite relation could not be found.
     *
     * @param reference_name
     * @return
     */
    public String getOppositeRelationName( final String reference_name );

}
