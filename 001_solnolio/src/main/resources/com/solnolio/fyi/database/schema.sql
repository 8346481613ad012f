-- Tables for the MySQL DAOs (MySqlUserDAO, MySqlUserDataDAO, MySqlDataTypeDAO,
-- MySqlEmailCampaignDAO, MySqlEmailOptOutDAO). Load into the database named by the
-- com.solnolio.fyi.servlet.fyisoft bundle: mariadb -uroot test < schema.sql

CREATE TABLE IF NOT EXISTS user (
  user_id       INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
  email_address VARCHAR(255) NOT NULL UNIQUE,
  password      VARCHAR(255) NOT NULL,
  is_registered TINYINT      NOT NULL DEFAULT 0,
  register_date DATETIME     NOT NULL
);

-- 0 contacts, 1 to-dos, 3 passwords (FyiCollection.getDataType())
CREATE TABLE IF NOT EXISTS data_type (
  data_type_id INT NOT NULL PRIMARY KEY,
  name         VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS user_data (
  user_id       INT      NOT NULL,
  data_type_id  INT      NOT NULL,
  playlist_id   INT      NOT NULL,
  data          LONGBLOB NOT NULL,
  modified_date DATETIME NOT NULL,
  PRIMARY KEY (user_id, data_type_id, playlist_id)
);

CREATE TABLE IF NOT EXISTS email_campaign (
  organization  INT          NOT NULL,
  campaign_name VARCHAR(255) NOT NULL,
  email_address VARCHAR(255) NOT NULL,
  view_date     DATETIME     NOT NULL
);

CREATE TABLE IF NOT EXISTS email_opt_out (
  organization  INT          NOT NULL,
  email_address VARCHAR(255) NOT NULL,
  opt_out_date  DATETIME     NOT NULL
);
