-- Demo account (stand-in data, run by the README's start command after schema.sql): user "demo",
-- active staff with the book_item_management permission. It may run again.
INSERT INTO "AUTH_USER" ("ID", "USERNAME", "IDENTITY", "PASSWORD", "FULL_NAME", "GENDER", "IS_SUPERUSER", "IS_STAFF", "IS_ACTIVE", "CREATE_AT", "UPDATE_AT", "LAST_LOGIN")
  SELECT 0, 'demo', 'staff', '123456', 'Demo Librarian', 'F', 0, 1, 1, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM "AUTH_USER" WHERE "USERNAME" = 'demo');
INSERT INTO "AUTH_USER_PERMISSIONS" ("ID", "USER_ID", "PERMISSION_ID")
  SELECT 0, u."ID", p."ID" FROM "AUTH_USER" u, "auth_permission" p
  WHERE u."USERNAME" = 'demo' AND p."NAME" = 'book_item_management'
  AND NOT EXISTS (SELECT 1 FROM "AUTH_USER_PERMISSIONS" l WHERE l."USER_ID" = u."ID" AND l."PERMISSION_ID" = p."ID");
