/* Stand-in for the OWL-S API (see README, stubs/): own code, only the members this project calls. */
package org.mindswap.owl;

import com.google.common.collect.ImmutableList;

import java.net.URI;
import java.util.List;

import org.apache.jena.rdf.model.InfModel;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFList;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.vocabulary.RDF;
import org.apache.jena.vocabulary.RDFS;
import org.mindswap.owls.generic.expression.Expression;
import org.mindswap.owls.process.Condition;
import org.mindswap.owls.process.Input;
import org.mindswap.owls.process.Output;
import org.mindswap.owls.process.Process;
import org.mindswap.owls.process.Result;
import org.mindswap.owls.profile.Profile;
import org.mindswap.owls.service.Service;
import org.mindswap.swrl.Atom;
import org.mindswap.swrl.AtomList;
import org.mindswap.swrl.ClassAtom;
import org.mindswap.swrl.DataPropertyAtom;
import org.mindswap.swrl.IndividualPropertyAtom;

/**
 * All the RDF documents read so far, with RDFS inference over them. OWL-S documents are read as
 * OWL-S 1.1 writes them, with SWRL conditions and effects; Jena picks Turtle or RDF/XML by the
 * file's extension.
 */
public class OWLKnowledgeBase {

    private static final String OWLS = "http://www.daml.org/services/owl-s/1.1/";
    private static final String SERVICE = OWLS + "Service.owl#";
    private static final String PROFILE = OWLS + "Profile.owl#";
    private static final String PROCESS = OWLS + "Process.owl#";
    private static final String EXPR = OWLS + "generic/Expression.owl#";
    private static final String SWRL = "http://www.w3.org/2003/11/swrl#";

    private final InfModel model = ModelFactory.createRDFSModel(ModelFactory.createDefaultModel());

    /** Loads an RDF document, such as an ontology or individuals. */
    public void read(URI document) {
        RDFDataMgr.read(model, document.toString());
    }

    /**
     * Loads an OWL-S document.
     *
     * @return the service:Service that the document describes, or null when it describes none
     */
    public Service readService(URI document) {
        Model doc = RDFDataMgr.loadModel(document.toString());
        model.add(doc);
        List<Resource> services =
            doc.listSubjectsWithProperty(RDF.type, doc.createResource(SERVICE + "Service")).toList();
        if (services.isEmpty()) return null;
        Resource service = services.get(0);
        Resource profile = service.getPropertyResourceValue(property(SERVICE, "presents"));
        Resource process = service.getPropertyResourceValue(property(SERVICE, "describedBy"));
        Statement text = profile == null ? null
            : profile.getProperty(property(PROFILE, "textDescription"));
        return new Service(URI.create(service.getURI()),
                profile == null ? null : new Profile(text == null ? null : text.getString()),
                process == null ? null : readProcess(process));
    }

    /** @return the individual, or null when nothing read names it */
    public OWLValue getIndividual(URI uri) {
        return model.containsResource(resource(uri)) ? new OWLEntity(uri) : null;
    }

    /** Whether the value is an individual of the type, or of one of its subclasses. */
    public boolean isType(OWLValue value, URI type) {
        return value instanceof OWLEntity
            && model.contains(resource(((OWLEntity) value).getURI()), RDF.type, resource(type));
    }

    /** Every class is a subclass of itself. */
    public boolean isSubClassOf(URI subClass, URI superClass) {
        return subClass.equals(superClass)
            || model.contains(resource(subClass), RDFS.subClassOf, resource(superClass));
    }

    private Resource resource(URI uri) {
        return model.createResource(uri.toString());
    }

    private static Property property(String namespace, String name) {
        return ResourceFactory.createProperty(namespace + name);
    }

    private static Process readProcess(Resource process) {
        ImmutableList.Builder<Input> inputs = ImmutableList.builder();
        for (Resource input : objects(process, "hasInput")) {
            inputs.add(new Input(URI.create(input.getURI()), parameterType(input)));
        }
        ImmutableList.Builder<Output> outputs = ImmutableList.builder();
        for (Resource output : objects(process, "hasOutput")) {
            outputs.add(new Output(URI.create(output.getURI()), parameterType(output)));
        }
        ImmutableList.Builder<Condition> conditions = ImmutableList.builder();
        for (Resource condition : objects(process, "hasPrecondition")) {
            conditions.add(new Condition(atoms(condition)));
        }
        ImmutableList.Builder<Result> results = ImmutableList.builder();
        for (Resource result : objects(process, "hasResult")) {
            ImmutableList.Builder<Expression> effects = ImmutableList.builder();
            for (Resource effect : objects(result, "hasEffect")) {
                effects.add(new Expression(atoms(effect)));
            }
            results.add(new Result(effects.build()));
        }
        return new Process(inputs.build(), outputs.build(), conditions.build(), results.build());
    }

    private static List<Resource> objects(Resource subject, String processProperty) {
        return subject.listProperties(property(PROCESS, processProperty))
            .mapWith(Statement::getResource).toList();
    }

    /** OWL-S 1.1 writes the type as an xsd:anyURI literal; a resource is taken too. */
    private static OWLEntity parameterType(Resource parameter) {
        RDFNode type = parameter.getProperty(property(PROCESS, "parameterType")).getObject();
        return new OWLEntity(URI.create(type.isLiteral()
                ? type.asLiteral().getLexicalForm() : type.asResource().getURI()));
    }

    private static AtomList atoms(Resource expression) {
        RDFList list = expression.getPropertyResourceValue(property(EXPR, "expressionObject"))
            .as(RDFList.class);
        ImmutableList.Builder<Atom> atoms = ImmutableList.builder();
        for (RDFNode node : list.asJavaList()) {
            Resource atom = node.asResource();
            if (isA(atom, "ClassAtom")) {
                // This stub builds each atom from its predicate alone and drops the atom's
                // arguments, unlike the OWL-S API, whose SWRL atoms also carry the individuals,
                // variables or data values they apply to.
                atoms.add(new ClassAtom(predicate(atom, "classPredicate")));
            } else if (isA(atom, "IndividualPropertyAtom")) {
                atoms.add(new IndividualPropertyAtom(predicate(atom, "propertyPredicate")));
            } else if (isA(atom, "DatavaluedPropertyAtom")) {
                atoms.add(new DataPropertyAtom(predicate(atom, "propertyPredicate")));
            } else {
                // Any other kind of SWRL atom, such as a builtin, becomes a plain Atom with a null
                // predicate in this stub, whereas the OWL-S API gives those kinds classes of their
                // own.
                atoms.add(new Atom(null));
            }
        }
        return new AtomList(atoms.build());
    }

    private static boolean isA(Resource atom, String swrlClass) {
        return atom.hasProperty(RDF.type, atom.getModel().createResource(SWRL + swrlClass));
    }

    private static OWLEntity predicate(Resource atom, String swrlProperty) {
        return new OWLEntity(URI.create(
                atom.getPropertyResourceValue(property(SWRL, swrlProperty)).getURI()));
    }
}
