package fr.pelbedex.netrestometier.rest.retrofit.converter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import fr.pelbedex.netrestometier.api.dao.audit.IFormAnswerDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormCategoryDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormInstanceDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormQuestionDao;
import fr.pelbedex.netrestometier.api.model.audit.FormCategory;
import fr.pelbedex.netrestometier.api.model.audit.FormQuestion;
import fr.pelbedex.netrestometier.api.model.audit.FormQuestionTypeEnum;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.audit.Form;

import java.lang.reflect.Type;

/**
 * Adapter utilisé par Gson pour désérialiser un objet Form.
 */
public class FormJsonAdapter implements JsonDeserializer<Form> {

    /**
     * Keys of the form JSON: arrays at the root, arrays nested in each category, and optional
     * free-text fields.
     */
    private static final String ROOT_SECTION = "sectionList"; //Tableau contenant les catégories racines
    private static final String ROOT_QUESTION = "questionList";

    private static final String CATEGORY_SECTION = "sousSections"; //Tableau contenant les sous catégories
    private static final String CATEGORY_QUESTION = "questions";

    private static final String INTRODUCTION = "introduction";
    private static final String CONCLUSION = "conclusion";


    /*
        L'adapter a besoin des Dao pour sauvegarder en BDD les questions/catégories en cours
     */
    private IFormDao formDao;
    private IFormQuestionDao questionDao;
    private IFormCategoryDao categoryDao;

    /**
     * Only the form, question and category DAOs are kept. The answer and instance DAOs passed in
     * are not stored.
     */
    public FormJsonAdapter(IFormDao formDao, IFormQuestionDao questionDao, IFormAnswerDao answerDao, IFormCategoryDao categoryDao, IFormInstanceDao formInstanceDao) {
        this.formDao = formDao;
        this.questionDao = questionDao;
        this.categoryDao = categoryDao;
    }


    /**
     * Deserializing stores the form, its questions and its category tree through the DAOs as a
     * side effect. The returned value is always null, so callers must read the result back from
     * the database.
     */
    @Override
    public Form deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        System.out.println("Form Json Adapter");
        /*
            Valeurs a récupérer pour créer un objet Form, on veut aussi enregistrer les sections du formulaire.
         */
        JsonObject jsonForm = json.getAsJsonObject();
        // "id", "pctValidite", "nom" and "acces" are required. If a key is missing, get() returns
        // null and the chained call throws.
        Long formNetrestoId = jsonForm.get("id").getAsLong();


        // Looks the form up by its server id, so a repeated download updates the existing row
        // instead of creating a second one.
        fr.pelbedex.netrestometier.api.model.audit.Form form = formDao.getByNetrestoId(formNetrestoId);
        if (form == null) {
            form = formDao.getInstance();
        }

        form.setPercentValidity(jsonForm.get("pctValidite").getAsInt());
        form.setNetrestoId(formNetrestoId);
        form.setLabel(jsonForm.get("nom").getAsString());
        form.setAccess(jsonForm.get("acces").getAsInt());

        // hasField rejects both a JSON null and the literal text "null". In either case the
        // previous value of the form is kept.
        if (hasField(jsonForm, CONCLUSION))
            form.setConclusion(jsonForm.get(CONCLUSION).getAsString());

        if (hasField(jsonForm, INTRODUCTION))
            form.setIntro(jsonForm.get(INTRODUCTION).getAsString());


        // Root-level questions belong to no category, which is why the category id passed is null.
        if (jsonForm.has(ROOT_QUESTION)) {
            saveQuestions(jsonForm.getAsJsonArray(ROOT_QUESTION), formNetrestoId, null);
        }


        formDao.insert(form);


        // Unlike questionList, sectionList must be present. If it is absent, get() returns null
        // and this line throws.
        JsonArray rootCategories = jsonForm.get(ROOT_SECTION).getAsJsonArray(); //Extraction des catégories racines
        for (int i = 0; i < rootCategories.size(); i++) {
            JsonObject rootCategory = rootCategories.get(i).getAsJsonObject();
            Long rootCategoryNetrestoId = rootCategory.get("id").getAsLong();

            // Root categories are matched on both their own id and the form id, so the same
            // category id under two forms gives two rows.
            FormCategory category = categoryDao.getRootByNetrestoIdAndFormNetrestoId(rootCategoryNetrestoId, formNetrestoId);
            if (category == null) {
                category = categoryDao.getInstance();
            }

            category.setNetrestoId(rootCategoryNetrestoId);
            category.setFormNetrestoId(formNetrestoId);
            category.setOrder(rootCategory.get("ordre").getAsInt());
            category.setName(rootCategory.get("nom").getAsString());

            // The category is inserted before its questions and subsections, which refer to it by
            // its Netresto id.
            categoryDao.insert(category);

            if (rootCategory.has(CATEGORY_QUESTION)) {
                saveQuestions(rootCategory.get(CATEGORY_QUESTION).getAsJsonArray(), formNetrestoId, category.getNetrestoId());
            }

            if (rootCategory.has(CATEGORY_SECTION)) {
                saveCategories(rootCategory.get(CATEGORY_SECTION).getAsJsonArray(), formNetrestoId, category.getNetrestoId());
            }
        }


        return null; //On ne renvoie rien, la méthode insert a déjà été appelée pour sauvegarder en BDD le résultat.
    }

    /**
     * Permet de vérifier si l'objet JSON possède le champ {@code field} et que ce dernier ne soit pas null.
     *
     * @param jsonObject Objet JSON dans lequel on cherche si le champ existe.
     * @param field      Nom du champ.
     * @return Booléén représentant si on peut récupérer la valeur du champ. Cela implique que le champ existe et n'est pas vide.
     */
    private boolean hasField(JsonObject jsonObject, String field) {
        // Returns true only for a present, non-null value whose text is not "null". getAsString
        // throws if the value is an object or an array.
        if (jsonObject.has(field)) {
            JsonElement fieldObj = jsonObject.get(field);
            if (fieldObj.isJsonNull())
                return false;

            String value = fieldObj.getAsString();
            //Parfois le serveur renvoie la chaîne de caractère null en plus du champ json renseigné avec JsonNull
            return value != null && !value.equals("null");

        }
        return false;
    }


    /**
     * Permet de sauvegarder une liste de sous sections. Sous section récursive
     *
     * @param secondarySections JsonArray contenant des sous sections.
     */
    private void saveCategories(JsonArray secondarySections, Long formNetrestoId, Long rootCategoryNetrestoId) {

        // Recurses once per nesting level. Each level passes its own id down as the parent, so a
        // third-level section receives its second-level parent's id.
        for (int i = 0; i < secondarySections.size(); i++) { //Parsing des sous sections un à un


            //Extraction des données relatives a la section secondaire
            JsonObject secondarySectionObject = secondarySections.get(i).getAsJsonObject();
            Long secondarySectionNetrestoId = secondarySectionObject.get("id").getAsLong();

            /*
                On essaye de récupérer la catégorie si elle existe en BDD sinon on en recrée une.
             */
            FormCategory secondaryCategory = categoryDao.getChildByNetrestoIdAndFormNetrestoId(secondarySectionNetrestoId, formNetrestoId, rootCategoryNetrestoId);
            if (secondaryCategory == null) {
                secondaryCategory = categoryDao.getInstance();
            }


            secondaryCategory.setOrder(secondarySectionObject.get("ordre").getAsInt());
            secondaryCategory.setName(secondarySectionObject.get("nom").getAsString());

            secondaryCategory.setFormNetrestoId(formNetrestoId);
            secondaryCategory.setNetrestoId(secondarySectionNetrestoId);
            secondaryCategory.setParentCategoryNetrestoId(rootCategoryNetrestoId);

            categoryDao.insert(secondaryCategory);


            //L'objet possède des questions
            if (secondarySectionObject.has(CATEGORY_QUESTION)) {
                saveQuestions(secondarySectionObject.get(CATEGORY_QUESTION).getAsJsonArray(), formNetrestoId, secondarySectionNetrestoId);
            }


            if (secondarySectionObject.has(CATEGORY_SECTION)) {
                saveCategories(secondarySectionObject.getAsJsonArray(CATEGORY_SECTION), formNetrestoId, secondarySectionNetrestoId);
            }
        }
    }

    /**
     * Permet de sauvegarder une liste des questions dans la base de données pour le formulaire courant.
     *
     * @param categoryQuestions JsonArray contenant la liste d'objets JSON représentant une question.
     * @param formNetrestoId    L'identifiant Netresto représentant le formulaire courant.
     * @param categoryNetrestoId    l'identifiant Netresto représentant l'identifiant de la catégorie pour laquelle on ajoute les questions
     */
    private void saveQuestions(JsonArray categoryQuestions, Long formNetrestoId, Long categoryNetrestoId) {

        // Questions are matched on their id alone, not on the form. A question that comes under
        // another form or category is overwritten with those ids.
        for (int y = 0; y < categoryQuestions.size(); y++) { //Parsing des questions une à une
            JsonObject jsonQuestion = categoryQuestions.get(y).getAsJsonObject();
            Long questionNetrestoId = jsonQuestion.get("id").getAsLong();

            FormQuestion question = questionDao.getByNetrestoId(questionNetrestoId);
            if (question == null) {
                question = questionDao.getInstance();
            }

            question.setNetrestoId(questionNetrestoId);
            question.setCategoryNetrestoId(categoryNetrestoId);

            question.setCoefficient(jsonQuestion.get("coeff").getAsInt());
            question.setDisabled(jsonQuestion.get("disabled").getAsBoolean());

            question.setFormNetrestoId(formNetrestoId);
            question.setOrder(jsonQuestion.get("ordre").getAsInt());
            question.setPositiveIf(jsonQuestion.get("positifSi").getAsString());
            question.setPositiveTestValue(jsonQuestion.get("positifValeur").getAsInt());
            question.setType(FormQuestionTypeEnum.findByValue(jsonQuestion.get("type").getAsString()));
            question.setName(jsonQuestion.get("nom").getAsString());

            questionDao.insert(question);
        }
    }
}
