package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data and the rules of the stub server. Everything lives in one JSON tree ({@code db}, loaded
 * from the seed file) plus the bytes of uploaded attachments and generated reports. Every public
 * method is synchronized, so the HTTP threads always see a consistent store. A refused request is
 * thrown as {@link ApiError} carrying the HTTP status to answer with.
 *
 * <p>Sync bookkeeping: every change of a location, equipment or material takes the next value of
 * a global revision counter ({@code rev}) and remembers the device that made it
 * ({@code lastDevice}). For each device and workpack the server keeps the revision the device
 * last asked for changes at (E9), so a later non-forced E9 lists only objects changed since then
 * by someone else; an object that another device changed after that checkpoint stays listed for
 * the device even when the device then uploads a change of it too ({@code lastDevice} null).
 * Property values carry the revision of their last change as {@code basePropertyChangeId};
 * uploads are applied last-write-wins, and an upload whose basePropertyChangeId is older than the
 * property's last change flags the property {@code conflict} (cleared by an upload on the current
 * base).
 */
final class Backend {

    static final ObjectMapper JSON = new ObjectMapper();

    /** Object collections of a workpack, as named in the data file and in the per-kind id lists. */
    private static final String[][] KINDS = {
            {"locations", "locationIds", "locationChanges"},
            {"equipment", "equipmentIds", "equipmentChanges"},
            {"materials", "materialIds", "materialChanges"}};

    /** Checklist answer of an equipment: field of the app's EqChecklistItemData -> stored field. */
    private static final String[][] CHECK_ITEM_FIELDS = {{"statusChange", "statusId"}, {"noteChange", "note"},
            {"severityChange", "severity"}, {"disciplineChange", "discipline"}, {"correctiveActionChange", "correctiveAction"},
            {"corrActionDueDateChange", "corrActionDueDate"}};

    /** Thrown to answer a request with an error status and message. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A binary answer: attachment content or a generated report file. */
    record FileData(String filename, String contentType, byte[] content) {
    }

    private final ObjectNode db;
    private final Map<Integer, byte[]> attachmentFiles = new HashMap<>();
    private final Map<String, byte[]> reportFiles = new HashMap<>();
    private int nextId;

    Backend(JsonNode seed) {
        db = seed.deepCopy();
        for (String name : new String[]{"users", "devices", "workpacks", "attachments", "printReportConfigurations",
                "reports", "shares", "accessRequests"}) {
            array(db, name);
        }
        object(db, "serverInfo");
        object(db, "siteList");
        object(db, "checkpoints");
        if (!db.has("revision")) {
            db.put("revision", 1);
        }
        nextId = maxId(db) + 1;
        for (JsonNode wp : db.get("workpacks")) {
            ObjectNode w = (ObjectNode) wp;
            array(w, "users");
            array(w, "detachedUsers");
            if (!w.has("config")) {
                w.set("config", db.path("configTemplate").deepCopy());
            }
            if (!w.has("checklist")) {
                w.set("checklist", db.path("checklistTemplate").deepCopy());
            }
            for (String[] kind : KINDS) {
                for (JsonNode o : array(w, kind[0])) {
                    normalizeObject((ObjectNode) o);
                }
            }
        }
        for (JsonNode a : db.get("attachments")) {
            ObjectNode att = (ObjectNode) a;
            JsonNode content = att.remove("contentBase64");
            byte[] bytes = content == null ? new byte[0] : Base64.getDecoder().decode(content.asText());
            attachmentFiles.put(att.get("id").asInt(), bytes);
            att.put("size", bytes.length);
        }
    }

    /** Fills defaults of a seeded object; a property map {"name": "value"} becomes a property list. */
    private void normalizeObject(ObjectNode o) {
        o.put("rev", o.path("rev").asInt(0));
        JsonNode props = o.get("properties");
        if (props instanceof ObjectNode) {
            ArrayNode list = JSON.createArrayNode();
            props.fields().forEachRemaining(e -> list.addObject().put("name", e.getKey()).set("value", e.getValue()));
            o.set("properties", list);
        }
        for (JsonNode p : array(o, "properties")) {
            if (!p.has("id")) {
                ((ObjectNode) p).put("id", nextId++);
            }
            ((ObjectNode) p).put("changeId", p.path("changeId").asInt(1));
        }
        array(o, "attachments");
    }

    // ---------------------------------------------------------------- users and server (E1, E3, E4, E5, E13, E17)

    synchronized boolean checkPassword(String username, String password) {
        JsonNode user = user(username);
        return user != null && user.path("password").asText().equals(password);
    }

    /** E1: the app sends the credentials in the body (no Authorization header). */
    synchronized JsonNode login(JsonNode body) {
        String username = text(body, "username", "userName", "login", "user");
        String password = text(body, "password");
        if (username == null || password == null || !checkPassword(username, password)) {
            throw new ApiError(401, "Bad credentials");
        }
        ObjectNode userData = user(username).deepCopy();
        userData.remove("password");
        return JSON.createObjectNode().set("userData", userData);
    }

    /** E3: accepted for a known e-mail address (the e-mail itself is not sent). */
    synchronized JsonNode passwordReset(JsonNode body) {
        String email = text(body, "email", "mail");
        JsonNode user = email == null ? null : userByEmail(email);
        if (user == null) {
            throw new ApiError(404, "Unknown e-mail address");
        }
        return message("Password reset instructions were sent to " + email);
    }

    /** E4: records a request for a new account; no user is created. */
    synchronized JsonNode requestAccess(JsonNode body) {
        String email = text(body, "email", "mail");
        if (email == null) {
            throw new ApiError(400, "E-mail address is required");
        }
        String password = text(body, "password");
        if (password != null && !password.equals(text(body, "confirmPassword", "passwordConfirmation"))) {
            throw new ApiError(400, "Passwords do not match");
        }
        if (userByEmail(email) != null || find(db.get("accessRequests"), "email", email) != null) {
            throw new ApiError(409, "Access was already requested for " + email);
        }
        db.withArray("accessRequests").addObject().put("email", email).put("firstName", text(body, "firstName"))
                .put("lastName", text(body, "lastName")).put("phone", text(body, "phone")).put("requestedOn", now());
        return message("Access request for " + email + " received");
    }

    synchronized JsonNode serverInfo() {
        return db.get("serverInfo").deepCopy();
    }

    /** E13: reached only with valid Basic credentials. */
    synchronized JsonNode tokenCheck(String user) {
        return message("Credentials of " + user + " are valid");
    }

    /** E17: the users grouped by company. */
    synchronized JsonNode companies() {
        Map<String, ArrayNode> byCompany = new java.util.LinkedHashMap<>();
        for (JsonNode u : db.get("users")) {
            byCompany.computeIfAbsent(u.path("company").asText(""), k -> JSON.createArrayNode())
                    .addObject().put("fullName", u.path("fullName").asText()).put("email", u.path("email").asText());
        }
        ArrayNode out = JSON.createArrayNode();
        byCompany.forEach((company, users) -> out.addObject().put("companyName", company).set("iimUsers", users));
        return out;
    }

    // ---------------------------------------------------------------- workpacks (E6, E7, E8, E12, E14, E15, E16)

    /** E6: workpacks of the user (completed ones left out); registers the device for the user. */
    synchronized JsonNode workpacks(String user, String deviceId, String view) {
        ObjectNode device = find(db.get("devices"), "deviceId", deviceId);
        if (device == null) {
            device = db.withArray("devices").addObject().put("deviceId", deviceId);
        }
        device.put("user", user).put("lastSeen", now());
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode wp : db.get("workpacks")) {
            boolean assigned = contains(wp.get("users"), user);
            if (wp.path("completed").asBoolean() || !(assigned || contains(wp.get("detachedUsers"), user))) {
                continue;
            }
            out.addObject().put("id", wp.get("id").asInt()).put("documentId", wp.path("documentId").asInt())
                    .put("name", wp.path("name").asText()).put("deleted", wp.path("deleted").asBoolean())
                    .put("detached", !assigned).put("hasChanges", anyId(changedIds((ObjectNode) wp, deviceId, false)));
        }
        return out;
    }

    synchronized JsonNode config(String user, int workpackId) {
        return assigned(user, workpackId).get("config").deepCopy();
    }

    synchronized JsonNode checklist(String user, int workpackId) {
        return assigned(user, workpackId).get("checklist").deepCopy();
    }

    /** E12: the blade status push to the customer system ("Hermes") is recorded on the workpack. */
    synchronized JsonNode hermes(String user, int workpackId, boolean checked) {
        ObjectNode wp = assigned(user, workpackId);
        wp.putObject("hermes").put("bladesChecked", checked).put("sentBy", user).put("sentOn", now());
        return message("Status of workpack " + workpackId + " sent to Hermes");
    }

    synchronized JsonNode markCompleted(String user, int workpackId) {
        ObjectNode wp = assigned(user, workpackId);
        wp.put("completed", true).put("completedBy", user).put("completedOn", now());
        return message("Workpack " + workpackId + " completed");
    }

    synchronized JsonNode detach(String user, int workpackId) {
        ObjectNode wp = assigned(user, workpackId);
        remove(wp.withArray("users"), user);
        wp.withArray("detachedUsers").add(user);
        return message("User " + user + " detached from workpack " + workpackId);
    }

    /**
     * E16: creates a workpack (or, with workPackId, adds to an existing one) from the blade
     * records the app built ({@code LocationToCreateModel}: each JSON key except clientId, delete
     * and Path becomes a location property). Answers the new ids per client id.
     */
    synchronized JsonNode createData(String user, JsonNode body) {
        ObjectNode answer = JSON.createObjectNode();
        answer.set("workPackClientId", body.get("workPackClientId"));
        JsonNode models = body.path("locations");
        if (!models.isArray() || models.isEmpty()) {
            return answer.put("isSuccess", false).put("errorMessage", "A workpack needs at least one location");
        }
        ArrayNode users = JSON.createArrayNode().add(user);
        for (JsonNode assign : body.path("users")) {
            JsonNode u = user(text(assign, "username", "userName"));
            if (u == null) {
                u = userByEmail(text(assign, "email"));
            }
            if (u == null) {
                return answer.put("isSuccess", false).put("errorMessage", "Unknown user " + text(assign, "username", "userName", "email"));
            }
            if (!contains(users, u.get("username").asText())) {
                users.add(u.get("username").asText());
            }
        }
        ObjectNode wp;
        if (body.hasNonNull("workPackId") && body.get("workPackId").asInt() > 0) {
            wp = assigned(user, body.get("workPackId").asInt());
        } else {
            JsonNode first = models.get(0);
            String date = first.path("Inspection Date").asText("");
            wp = db.withArray("workpacks").addObject();
            wp.put("id", nextId++).put("documentId", nextId++)
                    .put("name", first.path("Site").asText("Site") + " " + (date.length() >= 10 ? date.substring(0, 10) : date))
                    .put("completed", false).put("deleted", false).put("createdBy", user).put("createdOn", now());
            wp.set("users", JSON.createArrayNode());
            wp.putArray("detachedUsers");
            wp.set("config", db.path("configTemplate").deepCopy());
            wp.set("checklist", db.path("checklistTemplate").deepCopy());
            for (String[] kind : KINDS) {
                wp.putArray(kind[0]);
            }
        }
        for (JsonNode u : users) {
            if (!contains(wp.get("users"), u.asText())) {
                wp.withArray("users").add(u.asText());
            }
        }
        ArrayNode answered = answer.putArray("locations");
        for (JsonNode model : models) {
            if (model.path("delete").asBoolean()) {
                continue; // a blade removed before the workpack reached the server: nothing to create
            }
            ObjectNode loc = newObject(wp, "locations", user);
            loc.put("path", model.path("Path").asText("Internal Blade Inspection"));
            model.fields().forEachRemaining(f -> {
                if (!List.of("clientId", "delete", "Path").contains(f.getKey()) && !f.getValue().isNull()) {
                    loc.withArray("properties").addObject().put("id", nextId++).put("name", f.getKey())
                            .put("changeId", revision()).set("value", f.getValue());
                }
            });
            touch(loc, user, null);
            answered.addObject().put("id", loc.get("id").asInt()).set("clientId", model.get("clientId"));
        }
        return answer.put("isSuccess", true).put("workPackId", wp.get("id").asInt());
    }

    // ---------------------------------------------------------------- sync (E9, E10, E11)

    /** E9: ids of the objects the device should download; moves the device's checkpoint. */
    synchronized JsonNode changes(String user, String deviceId, int workpackId, boolean force) {
        ObjectNode wp = assigned(user, workpackId);
        ObjectNode out = changedIds(wp, deviceId, force);
        db.with("checkpoints").put(deviceId + "|" + workpackId, revision());
        return out;
    }

    private ObjectNode changedIds(ObjectNode wp, String deviceId, boolean force) {
        int seen = db.with("checkpoints").path(deviceId + "|" + wp.get("id").asInt()).asInt(-1);
        ObjectNode out = JSON.createObjectNode();
        for (String[] kind : KINDS) {
            ArrayNode ids = out.putArray(kind[1]);
            for (JsonNode o : wp.withArray(kind[0])) {
                boolean include = force ? !o.path("deleted").asBoolean()
                        : o.path("rev").asInt() > seen && !deviceId.equals(o.path("lastDevice").asText(null));
                if (include) {
                    ids.add(o.get("id").asInt());
                }
            }
        }
        return out;
    }

    private static boolean anyId(JsonNode ids) {
        for (JsonNode list : ids) {
            if (!list.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** E10: the full current state of the requested objects, written as "changes" from nothing. */
    synchronized JsonNode getData(String user, String deviceId, int workpackId, JsonNode ids) {
        ObjectNode wp = assigned(user, workpackId);
        ObjectNode out = JSON.createObjectNode();
        for (String[] kind : KINDS) {
            ArrayNode list = out.putArray(kind[2]);
            for (JsonNode id : ids.path(kind[1])) {
                ObjectNode o = byId(wp.withArray(kind[0]), id.asInt());
                if (o != null) {
                    list.add(objectOut(o, kind[0]));
                }
            }
        }
        return out;
    }

    /** E11: applies uploaded changes; answers server ids for every object, property and item sent. */
    synchronized JsonNode saveData(String user, String deviceId, int workpackId, JsonNode data) {
        ObjectNode wp = assigned(user, workpackId);
        if (wp.path("completed").asBoolean()) {
            throw new ApiError(409, "Workpack " + workpackId + " is completed");
        }
        ObjectNode backup = db.deepCopy();
        int idsBefore = nextId;
        try {
            ObjectNode out = JSON.createObjectNode();
            for (String[] kind : KINDS) {
                ArrayNode answered = out.putArray(kind[2]);
                for (JsonNode change : data.path(kind[2])) {
                    answered.add(applyObject(wp, kind[0], change, user, deviceId));
                }
            }
            return out;
        } catch (RuntimeException e) {
            db.removeAll().setAll(backup); // a refused upload changes nothing
            nextId = idsBefore;
            throw e;
        }
    }

    private ObjectNode applyObject(ObjectNode wp, String kind, JsonNode d, String user, String deviceId) {
        ObjectNode o;
        if (d.hasNonNull("id")) {
            o = byId(wp.withArray(kind), d.get("id").asInt());
            if (o == null) {
                throw new ApiError(404, "Unknown " + kind.replaceAll("s$", "") + " " + d.get("id") + " in workpack " + wp.get("id"));
            }
        } else {
            if (kind.equals("equipment") && wrapped(d, "locationIdChange").isNull()) {
                throw new ApiError(400, "New equipment needs the server id of its location");
            }
            o = newObject(wp, kind, user);
        }
        for (String[] f : new String[][]{{"deleteFlagChange", "deleted"}, {"externalId", "externalId"}, {"defaultLocationChange", "defaultLocation"}}) {
            if (d.hasNonNull(f[0])) {
                o.set(f[1], d.get(f[0]));
            }
        }
        for (String[] f : new String[][]{{"pathChange", "path"}, {"inspectionTypeChange", "inspectionType"}, {"materialChange", "materialId"}}) {
            if (d.has(f[0])) {
                o.set(f[1], wrapped(d, f[0]));
            }
        }
        if (d.has("locationIdChange")) {
            JsonNode locationId = wrapped(d, "locationIdChange");
            if (byId(wp.withArray("locations"), locationId.asInt()) == null) {
                throw new ApiError(400, "Unknown location " + locationId + " in workpack " + wp.get("id"));
            }
            o.set("locationId", locationId);
        }
        // The app uploads type -> deleted flag (EquipmentTypeChange); stored as type -> active.
        d.path("typeChanges").fields().forEachRemaining(e -> o.with("types").put(e.getKey(), !e.getValue().asBoolean()));
        ObjectNode answer = JSON.createObjectNode();
        answer.set("clientId", d.get("clientId"));
        answer.put("id", o.get("id").asInt());
        answer.set("propertiesChanges", applyProperties(o, d.path("propertiesChanges")));
        answer.set("attachmentsChanges", applyAttachments(o, d.path("attachmentsChanges"), kind, wp));
        if (kind.equals("equipment")) {
            answer.set("checklistChanges", applyChecklist(wp, o, d.path("checklistChanges")));
        }
        boolean othersUnseen = o.path("rev").asInt() > db.with("checkpoints").path(deviceId + "|" + wp.get("id").asInt()).asInt(-1)
                && o.hasNonNull("lastDevice") && !deviceId.equals(o.get("lastDevice").asText());
        touch(o, user, othersUnseen ? null : deviceId);
        return answer;
    }

    /** A property without server id replaces a live property of the same group and name, if any. */
    private ArrayNode applyProperties(ObjectNode owner, JsonNode changes) {
        ArrayNode answered = JSON.createArrayNode();
        ArrayNode props = owner.withArray("properties");
        for (JsonNode d : changes) {
            ObjectNode p = null;
            if (d.hasNonNull("id")) {
                p = byId(props, d.get("id").asInt());
                if (p == null) {
                    throw new ApiError(404, "Unknown property " + d.get("id") + " of object " + owner.get("id"));
                }
            } else {
                for (JsonNode candidate : props) {
                    if (!candidate.path("deleted").asBoolean() && d.path("name").asText().equals(candidate.path("name").asText())
                            && d.path("group").asText("").equals(candidate.path("group").asText(""))) {
                        p = (ObjectNode) candidate;
                    }
                }
                if (p == null) {
                    if (!d.hasNonNull("name")) {
                        throw new ApiError(400, "A new property needs a name");
                    }
                    p = props.addObject().put("id", nextId++);
                    p.set("name", d.path("name"));
                    if (d.hasNonNull("group")) {
                        p.set("group", d.get("group"));
                    }
                }
            }
            if (d.hasNonNull("unit")) {
                p.set("unit", d.get("unit"));
            }
            if (d.has("valueChange")) {
                p.set("value", wrapped(d, "valueChange"));
            }
            if (d.has("statusChange")) {
                p.set("status", wrapped(d, "statusChange"));
            }
            if (d.hasNonNull("deleteFlagChange")) {
                p.put("deleted", d.get("deleteFlagChange").asBoolean());
            }
            p.put("conflict", d.hasNonNull("basePropertyChangeId") && d.get("basePropertyChangeId").asInt() < p.path("changeId").asInt());
            p.put("changeId", nextRevision()).put("updatedOn", now());
            ObjectNode a = answered.addObject();
            a.set("clientId", d.get("clientId"));
            a.put("id", p.get("id").asInt()).put("basePropertyChangeId", p.get("changeId").asInt());
        }
        return answered;
    }

    /** Links uploaded attachments (E20 ids) to their owner and applies note and delete flag. */
    private ArrayNode applyAttachments(ObjectNode owner, JsonNode changes, String ownerKind, ObjectNode wp) {
        ArrayNode answered = JSON.createArrayNode();
        for (JsonNode d : changes) {
            if (!d.hasNonNull("id")) {
                continue; // not uploaded yet, so there is nothing to link
            }
            int id = d.get("id").asInt();
            ObjectNode a = byId(db.get("attachments"), id);
            if (a == null) {
                throw new ApiError(404, "Unknown attachment " + id);
            }
            a.put("ownerKind", ownerKind).put("ownerId", owner.get("id").asInt()).put("workpackId", wp.get("id").asInt());
            if (d.has("noteChange")) {
                a.set("note", wrapped(d, "noteChange"));
            }
            if (d.hasNonNull("deleteFlagChange")) {
                a.put("deleted", d.get("deleteFlagChange").asBoolean());
            }
            if (!contains(owner.withArray("attachments"), String.valueOf(id))) {
                owner.withArray("attachments").add(id);
            }
            answered.addObject().put("id", id).set("clientId", d.get("clientId"));
        }
        return answered;
    }

    /** Checklist answers of one equipment; the row and status must exist in the workpack's checklist. */
    private ArrayNode applyChecklist(ObjectNode wp, ObjectNode equipment, JsonNode changes) {
        ArrayNode answered = JSON.createArrayNode();
        ArrayNode items = equipment.withArray("checklist");
        for (JsonNode d : changes) {
            ObjectNode item = d.hasNonNull("id") ? byId(items, d.get("id").asInt())
                    : find(items, "checkRowId", d.path("checkRowId").asText());
            if (item == null && d.hasNonNull("id")) {
                throw new ApiError(404, "Unknown checklist item " + d.get("id"));
            }
            int rowId = d.path("checkRowId").asInt(item == null ? -1 : item.path("checkRowId").asInt());
            JsonNode row = byId(wp.path("checklist").path("checkRows"), rowId);
            if (row == null) {
                throw new ApiError(400, "Unknown check row " + rowId + " in workpack " + wp.get("id"));
            }
            if (item == null) {
                item = items.addObject().put("id", nextId++).put("checkRowId", rowId);
                item.putArray("attachments");
            }
            if (d.has("statusChange")) {
                JsonNode status = wrapped(d, "statusChange");
                if (!status.isNull() && byId(row.path("statuses"), status.asInt()) == null) {
                    throw new ApiError(400, "Status " + status + " is not allowed for check row " + rowId);
                }
            }
            for (String[] f : CHECK_ITEM_FIELDS) {
                if (d.has(f[0])) {
                    item.set(f[1], wrapped(d, f[0]));
                }
            }
            ObjectNode a = answered.addObject();
            a.set("clientId", d.get("clientId"));
            a.put("id", item.get("id").asInt()).put("checkRowId", rowId);
            a.set("attachmentsChanges", applyAttachments(item, d.path("attachmentsChanges"), "checklistItem", wp));
        }
        return answered;
    }

    /** Writes a stored object in the app's sync format (LocationData / EquipmentData / MaterialData). */
    private ObjectNode objectOut(ObjectNode o, String kind) {
        ObjectNode out = JSON.createObjectNode();
        out.put("id", o.get("id").asInt());
        for (String f : new String[]{"externalId", "createdBy", "updatedBy"}) {
            copy(o, f, out, f);
        }
        out.put("deleteFlagChange", o.path("deleted").asBoolean());
        out.set("createdOn", dateOut(o.get("createdOn")));
        out.set("updatedOn", dateOut(o.has("updatedOn") ? o.get("updatedOn") : o.get("createdOn")));
        ArrayNode props = out.putArray("propertiesChanges");
        for (JsonNode p : o.withArray("properties")) {
            ObjectNode po = props.addObject().put("id", p.get("id").asInt());
            for (String f : new String[]{"name", "group", "unit", "options"}) {
                copy(p, f, po, f);
            }
            po.set("valueChange", wrap(p.get("value")));
            if (p.hasNonNull("status")) {
                po.set("statusChange", wrap(p.get("status")));
            }
            po.put("deleteFlagChange", p.path("deleted").asBoolean());
            po.put("basePropertyChangeId", p.get("changeId").asInt());
            po.put("conflict", p.path("conflict").asBoolean());
            if (p.has("updatedOn")) {
                po.set("updatedOn", dateOut(p.get("updatedOn")));
            }
        }
        out.set("attachmentsChanges", attachmentsOut(o));
        if (kind.equals("locations")) {
            out.set("pathChange", wrap(o.get("path")));
            out.put("defaultLocationChange", o.path("defaultLocation").asBoolean());
        } else if (kind.equals("equipment")) {
            out.set("locationIdChange", wrap(o.get("locationId")));
            out.set("inspectionTypeChange", wrap(o.get("inspectionType")));
            if (o.hasNonNull("materialId")) {
                out.set("materialChange", wrap(o.get("materialId")));
            }
            out.set("typeChanges", o.with("types").deepCopy());
            ArrayNode items = out.putArray("checklistChanges");
            for (JsonNode item : o.withArray("checklist")) {
                ObjectNode io = items.addObject().put("id", item.get("id").asInt());
                io.set("checkRowId", item.get("checkRowId"));
                for (String[] f : CHECK_ITEM_FIELDS) {
                    io.set(f[0], wrap(f[1].equals("corrActionDueDate") ? dateOut(item.get(f[1])) : item.get(f[1])));
                }
                io.set("attachmentsChanges", attachmentsOut((ObjectNode) item));
            }
        }
        return out;
    }

    private ArrayNode attachmentsOut(ObjectNode owner) {
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode id : owner.withArray("attachments")) {
            JsonNode a = byId(db.get("attachments"), id.asInt());
            if (a != null) {
                ObjectNode ao = out.addObject().put("id", id.asInt());
                ao.put("deleteFlagChange", a.path("deleted").asBoolean());
                ao.set("noteChange", wrap(a.get("note")));
                copy(a, "contentType", ao, "contentType");
                copy(a, "type", ao, "type");
                copy(a, "filename", ao, "filename");
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- attachments, shares, sites (E18 - E21)

    /** E20: stores an uploaded file; it is linked to its owner by a later E11 attachment change. */
    synchronized int addAttachment(String user, String type, String filename, String contentType, byte[] content) {
        int id = nextId++;
        db.withArray("attachments").addObject().put("id", id).put("filename", filename).put("contentType", contentType)
                .put("type", type == null ? "PHOTO" : type).put("size", content.length)
                .put("uploadedBy", user).put("uploadedOn", now());
        attachmentFiles.put(id, content);
        return id;
    }

    /** E19: "57" or "57.thumb" (the stub has no thumbnails and serves the original). */
    synchronized FileData attachment(String rawId) {
        String id = rawId.endsWith(".thumb") ? rawId.substring(0, rawId.length() - ".thumb".length()) : rawId;
        JsonNode a = id.matches("\\d+") ? byId(db.get("attachments"), Integer.parseInt(id)) : null;
        if (a == null) {
            throw new ApiError(404, "Unknown attachment " + rawId);
        }
        return new FileData(a.path("filename").asText("attachment"), a.path("contentType").asText("application/octet-stream"),
                attachmentFiles.get(a.get("id").asInt()));
    }

    synchronized byte[] attachmentContent(int id) {
        return attachmentFiles.get(id);
    }

    /** E21: shares a finding (equipment) with a recipient by e-mail; only recorded here. */
    synchronized JsonNode share(String user, JsonNode body) {
        int equipmentId = body.path("equipmentId").asInt(-1);
        String recipient = text(body, "recipient");
        ObjectNode wp = null;
        for (JsonNode w : db.get("workpacks")) {
            if (byId(w.withArray("equipment"), equipmentId) != null) {
                wp = (ObjectNode) w;
            }
        }
        if (wp == null) {
            throw new ApiError(404, "Unknown finding " + body.path("equipmentId"));
        }
        if (recipient == null || !recipient.contains("@")) {
            throw new ApiError(400, "Recipient must be an e-mail address");
        }
        db.withArray("shares").addObject().put("equipmentId", equipmentId).put("workpackId", wp.get("id").asInt())
                .put("recipient", recipient).put("subject", text(body, "subject")).put("sharedBy", user).put("sharedOn", now());
        return message("Finding " + equipmentId + " shared with " + recipient);
    }

    /** E18: the site templates, empty when the app already has the current version. */
    synchronized JsonNode sites(String versionId) {
        JsonNode list = db.get("siteList");
        ObjectNode out = JSON.createObjectNode();
        out.set("versionId", list.get("versionId"));
        boolean current = list.path("versionId").asText().equals(versionId) || !list.path("sites").isArray();
        out.set("sites", current ? JSON.createArrayNode() : list.get("sites").deepCopy());
        return out;
    }

    // ---------------------------------------------------------------- print reports (E22 - E25)

    synchronized JsonNode reportConfiguration(String view) {
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode c : db.get("printReportConfigurations")) {
            if (view == null || !c.hasNonNull("view") || c.get("view").asText().equals(view)) {
                out.add(c.deepCopy());
            }
        }
        return out;
    }

    /**
     * E23: writes a plain-text report of the workpack at once. The request shape is read
     * leniently: reportType, the workpack id, configuration values and e-mail info are searched at
     * the top level and one level down.
     */
    synchronized JsonNode generateReport(String user, JsonNode body) {
        String reportType = field(body, "reportType") == null ? null : field(body, "reportType").asText();
        if (reportType == null) {
            throw new ApiError(400, "reportType is required");
        }
        JsonNode config = find(db.get("printReportConfigurations"), "reportType", reportType);
        JsonNode wpId = field(body, "workpackId", "workPackId", "reportId", "middleServerId");
        ObjectNode wp = wpId == null ? null : assigned(user, wpId.asInt());
        String code = "R" + nextId++;
        String title = config == null ? reportType : config.path("reportTitle").asText(reportType);
        StringBuilder text = new StringBuilder(title).append("\n\nReport ").append(code)
                .append(", requested by ").append(user(user).path("fullName").asText(user)).append(" on ").append(Instant.now()).append('\n');
        for (JsonNode f : field(body, "configuration") == null ? JSON.createArrayNode() : field(body, "configuration")) {
            String value = f.path("value").asText(f.path("defaultValue").asText(""));
            if (value.matches("\\d{11,13}")) {
                value = Instant.ofEpochMilli(Long.parseLong(value)).toString().substring(0, 10); // DATE fields are epoch millis
            }
            text.append(f.path("fieldLabel").asText(f.path("fieldName").asText())).append(": ").append(value).append('\n');
        }
        if (wp != null) {
            text.append("\nWorkpack ").append(wp.get("id")).append(": ").append(wp.path("name").asText()).append('\n');
            JsonNode selected = field(body, "locationIds");
            for (JsonNode loc : wp.withArray("locations")) {
                if (loc.path("deleted").asBoolean() || (selected != null && selected.size() > 0 && !contains(selected, loc.get("id").asText()))) {
                    continue;
                }
                int findings = 0;
                for (JsonNode eq : wp.withArray("equipment")) {
                    findings += !eq.path("deleted").asBoolean() && eq.path("locationId").asInt() == loc.get("id").asInt() ? 1 : 0;
                }
                text.append("  ").append(property(loc, "Turbine name")).append(" blade ").append(property(loc, "Blade name"))
                        .append(" (").append(property(loc, "Blade Serial Number")).append("): ").append(property(loc, "Blade Status"))
                        .append(", findings: ").append(findings).append('\n');
            }
        }
        JsonNode email = field(body, "emailInfo", "email");
        if (email != null && email.isObject()) {
            text.append("\nE-mailed to ").append(email.path("sendTo")).append(", subject: ").append(email.path("subject").asText()).append('\n');
        }
        String filename = (title + "_" + code).replaceAll("[^A-Za-z0-9_.-]+", "_") + ".txt";
        reportFiles.put(code, text.toString().getBytes(StandardCharsets.UTF_8));
        ObjectNode report = db.withArray("reports").addObject().put("code", code).put("reportType", reportType)
                .put("reportTitle", title).put("author", user(user).path("fullName").asText(user)).put("requestedBy", user)
                .put("date", now()).put("status", "DONE").put("filename", filename);
        if (wp != null) {
            report.put("workpackId", wp.get("id").asInt());
        }
        return report.deepCopy();
    }

    /** E24: the reports this user requested. */
    synchronized JsonNode files(String user) {
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode r : db.get("reports")) {
            if (r.path("requestedBy").asText().equals(user)) {
                out.add(r.deepCopy());
            }
        }
        return out;
    }

    synchronized FileData download(String user, String code) {
        ObjectNode r = find(db.get("reports"), "code", code);
        if (r == null) {
            throw new ApiError(404, "Unknown report " + code);
        }
        if (!r.path("requestedBy").asText().equals(user)) {
            assigned(user, r.path("workpackId").asInt(-1));
        }
        return new FileData(r.path("filename").asText(), "text/plain; charset=utf-8", reportFiles.get(code));
    }

    synchronized JsonNode state() {
        return db.deepCopy();
    }

    // ---------------------------------------------------------------- helpers

    private JsonNode user(String username) {
        return username == null ? null : find(db.get("users"), "username", username);
    }

    private JsonNode userByEmail(String email) {
        for (JsonNode u : db.get("users")) {
            if (u.path("email").asText().equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    /** The workpack, if the user is assigned to it: 404 when unknown, 403 when not assigned. */
    private ObjectNode assigned(String user, int workpackId) {
        ObjectNode wp = byId(db.get("workpacks"), workpackId);
        if (wp == null) {
            throw new ApiError(404, "Unknown workpack " + workpackId);
        }
        if (!contains(wp.get("users"), user)) {
            throw new ApiError(403, "User " + user + " is not assigned to workpack " + workpackId);
        }
        return wp;
    }

    private ObjectNode newObject(ObjectNode wp, String kind, String user) {
        ObjectNode o = wp.withArray(kind).addObject().put("id", nextId++).put("createdOn", now()).put("createdBy", user);
        o.putArray("properties");
        o.putArray("attachments");
        return o;
    }

    /** Marks an object changed: next revision, by this device (null for changes not tied to a device). */
    private void touch(ObjectNode o, String user, String deviceId) {
        o.put("rev", nextRevision()).put("lastDevice", deviceId).put("updatedOn", now()).put("updatedBy", user);
    }

    private int revision() {
        return db.get("revision").asInt();
    }

    private int nextRevision() {
        db.put("revision", revision() + 1);
        return revision();
    }

    private static String property(JsonNode owner, String name) {
        for (JsonNode p : owner.path("properties")) {
            if (name.equals(p.path("name").asText()) && !p.path("deleted").asBoolean()) {
                return p.path("value").asText("");
            }
        }
        return "";
    }

    private static ObjectNode message(String text) {
        return JSON.createObjectNode().put("message", text);
    }

    /** The app's Wrapper type is written as {"object": value}. */
    private static ObjectNode wrap(JsonNode value) {
        return JSON.createObjectNode().set("object", value == null ? NullNode.instance : value);
    }

    private static JsonNode wrapped(JsonNode d, String field) {
        JsonNode w = d.path(field).get("object");
        return w == null ? NullNode.instance : w;
    }

    /** Dates are answered as epoch milliseconds (Jackson's default for java.util.Date). */
    private static JsonNode dateOut(JsonNode date) {
        if (date == null || date.isNull()) {
            return NullNode.instance;
        }
        return date.isTextual() ? JSON.getNodeFactory().numberNode(Instant.parse(date.asText()).toEpochMilli()) : date;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static void copy(JsonNode from, String field, ObjectNode to, String as) {
        if (from.hasNonNull(field)) {
            to.set(as, from.get(field));
        }
    }

    /** First non-blank text among the named fields. */
    private static String text(JsonNode node, String... names) {
        for (String name : names) {
            if (node != null && node.hasNonNull(name) && !node.get(name).asText().isBlank()) {
                return node.get(name).asText();
            }
        }
        return null;
    }

    /** A named field at the top level, else in a direct child object. */
    private static JsonNode field(JsonNode node, String... names) {
        for (String name : names) {
            if (node.hasNonNull(name)) {
                return node.get(name);
            }
        }
        for (JsonNode child : node) {
            if (child.isObject()) {
                for (String name : names) {
                    if (child.hasNonNull(name)) {
                        return child.get(name);
                    }
                }
            }
        }
        return null;
    }

    static ObjectNode byId(JsonNode list, int id) {
        for (JsonNode n : list) {
            if (n.path("id").canConvertToInt() && n.path("id").asInt() == id) {
                return (ObjectNode) n;
            }
        }
        return null;
    }

    private static ObjectNode find(JsonNode list, String field, String value) {
        for (JsonNode n : list) {
            if (n.path(field).asText().equals(value)) {
                return (ObjectNode) n;
            }
        }
        return null;
    }

    private static boolean contains(JsonNode list, String value) {
        for (JsonNode n : list) {
            if (n.asText().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static void remove(ArrayNode list, String value) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).asText().equals(value)) {
                list.remove(i);
            }
        }
    }

    private static ArrayNode array(ObjectNode parent, String field) {
        return parent.get(field) instanceof ArrayNode a ? a : parent.putArray(field);
    }

    private static ObjectNode object(ObjectNode parent, String field) {
        return parent.get(field) instanceof ObjectNode o ? o : parent.putObject(field);
    }

    private static int maxId(JsonNode node) {
        int max = 0;
        if (node.isObject() && node.path("id").canConvertToInt()) {
            max = node.get("id").asInt();
        }
        for (JsonNode child : node) {
            max = Math.max(max, maxId(child));
        }
        return max;
    }
}
