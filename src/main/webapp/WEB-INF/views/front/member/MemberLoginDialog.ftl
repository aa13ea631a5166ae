<#assign isDialog = 1><#include "MemberLogin.ftl">
